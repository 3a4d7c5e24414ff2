/*
 * Ten read-only String fields; even is_see, type and add_time are Strings, so callers must parse
 * them before any numeric or boolean use.
 */
package com.zaltetia.yx.bean

data class OrderBeanMessage(
    val add_time: String,
    val content: String,
    val id: String,
    val is_see: String,
    val open_type: String,
    val order_sn: String,
    val record_id: String,
    val title: String,
    val type: String,
    val url: String
)
