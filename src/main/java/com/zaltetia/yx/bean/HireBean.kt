/*
 * Carries one task record as Strings except state, an Int defaulting to 0; only state,
 * surplus_seconds and is_order_taking stay mutable.
 */
package com.zaltetia.yx.bean

data class HireBean(
    val distance: String,
    val distance_text: String,
    val id: String,
    var state: Int = 0,
    val lat: String,
    val lng: String,
    val surplus_hour: String,
    var surplus_seconds: String,
    var is_order_taking: String,
    val task_add_price: String,
    val task_commission: String,
    val task_name: String
)
