/*
 * Wraps one mutable, non-null name string, which alone decides equality and hashCode.
 */
package com.zaltetia.yx.ui.activity.home

data class GoodsMaxPSJLBean(
    var name:String
)
