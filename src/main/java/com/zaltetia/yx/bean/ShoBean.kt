package com.zaltetia.yx.bean

/**
 * Pairs cate_name with a state Int that defaults to 0 and can change in place.
 */
data class ShoBean(
    val cate_name: String,
    var state:Int = 0
)
