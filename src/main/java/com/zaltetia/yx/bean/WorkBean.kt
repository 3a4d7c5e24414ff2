/*
 * Pairs a mutable integer state, default 0, with a fixed desc string; callers omitting state must
 * pass desc by name.
 */
package com.zaltetia.yx.bean

data class WorkBean(
    var state:Int = 0,
    val desc: String
)
