/*
 * Holds nineteen read-only String properties, and the data class generates equality, hashing, copy
 * and toString from all of them.
 */
package com.zaltetia.yx.bean

/**
 * Each property is a non-null String with no default, so every constructor call must supply all
 * nineteen values.
 */
data class HireOrder2Bean(
    val id: String,
    val jump_url: String,
    val order_status: String,
    val order_status_name: String,
    val reward_status: String,
    val surplus_hour: String,
    val task_add_price: String,
    val appeal_id: String,
    val task_commission: String,
    val is_settlement: String,
    val qr_code: String,
    val receiving_user_name: String,
    val nickname: String,
    val appeal_status: String,
    val task_name: String,
    val task_id: String,
    val distance: String,
    val distance_text: String,
    val user_id: String

)
