/*
 * Record whose only mutable field, state, defaults to 0 when omitted.
 */
package com.zaltetia.yx.bean

data class ToppicBean(
        val id: String,
        var state: Int = 0,
        val toppic_name: String)
