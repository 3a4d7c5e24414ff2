/*
 * Data holder whose only mutable field is state, starting at 0.
 */
package com.zaltetia.yx.bean

data class ShopCardBean(
    val id: String,
    val shopping_card_fee: String,
    var state: Int = 0,
    val shopping_card_name: String,
    val shopping_card_pic: String
)
