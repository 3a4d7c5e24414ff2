/*
 * Holds eleven read-only String fields, so any numeric or flag value arrives unparsed.
 */
package com.zaltetia.yx.bean

data class SYSBean(
    val add_time: String,
    val content: String,
    val id: String,
    val is_see: String,
    val open_type: String,
    val order_sn: String,
    val record_id: String,
    val title: String,
    val type: String,
    val is_show_pop: String,
    val url: String
)
