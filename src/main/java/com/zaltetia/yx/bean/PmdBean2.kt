/*
 * Immutable holder of three strings, equal only when all three match.
 */
package com.zaltetia.yx.bean

data class PmdBean2(val type: String,val order_id: String,val token:String)
