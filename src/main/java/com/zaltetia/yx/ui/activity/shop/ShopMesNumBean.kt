/*
 * Wraps a single cart count, held as a String rather than a number.
 */
package com.zaltetia.yx.ui.activity.shop

data class ShopMesNumBean(
    var cart_num:String
)
