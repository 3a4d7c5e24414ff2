/*
 * Read-only record of String fields plus a List<String> img_url; every property is val, so changes
 * need copy.
 */
package com.zaltetia.yx.bean

data class SSDbean(
    val add_time: String,
    val audit_status: String,
    val audit_status_name: String,
    val category: String,
    val is_show_cancel: String,
    val content: String,
    val img_url: List<String>,
    val type: String
)
