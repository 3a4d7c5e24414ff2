/*
 * Holds one hire task order; every field, prices and times included, is a read-only String that
 * callers must parse.
 */
package com.zaltetia.yx.bean

data class HireOrderBean(
    val add_time: String,
    val audit_status: String,
    val audit_status_name: String,
    val task_add_price: String,
    val task_commission: String,
    val task_duration_time: String,
    val task_name: String,
    val task_id: String,
    val order_sn: String,
    val pay_price: String,
    val task_status: String
)
