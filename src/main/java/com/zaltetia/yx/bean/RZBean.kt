/*
 * Immutable holder of two Int fields, audit_state and name, compared by value.
 */
package com.zaltetia.yx.bean

data class RZBean(
    val audit_state:Int,
    val name:Int
)
