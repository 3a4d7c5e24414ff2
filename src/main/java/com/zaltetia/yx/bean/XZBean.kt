/*
 * Pairs a mutable integer state, default 0, with read-only content text.
 */
package com.zaltetia.yx.bean

data class XZBean(
    var state:Int = 0,
    val content: String
)
