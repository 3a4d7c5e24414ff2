/*
 * Pairs an id and type name with a mutable state.
 */
package com.zaltetia.yx.bean

/**
 * state defaults to 0; changing it changes equality and hashCode.
 */
data class QXBean(val id: String, var state: Int = 0, val type_name: String)
