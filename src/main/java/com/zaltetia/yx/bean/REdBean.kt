/*
 * Immutable holder pairing the cart_num and task_num strings, compared by value.
 */
package com.zaltetia.yx.bean

data class REdBean(
    val cart_num:String,
    val task_num:String
)
