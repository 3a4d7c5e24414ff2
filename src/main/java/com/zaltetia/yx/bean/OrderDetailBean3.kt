/*
 * Holds one order's detail values; every field is text except the numeric distance and the image
 * list, so times, prices and coordinates stay as strings.
 */
package com.zaltetia.yx.bean

/**
 * Equality and copy use all fields, and task_img is a MutableList, so its contents can change
 * behind a val.
 */
data class OrderDetailBean3(
    val add_time: String,
    val completion_time: String,
    val receiving_user_mobile: String,
    val appeal_id: String,
    val distance: Double,
    val distance_text: String,
    val docking_time: String,
    val receiving_user_id: String,
    val user_id: String,
    val user_mobile: String,
    val id: String,
    val lat: String,
    val lng: String,
    val order_sn: String,
    val order_status: String,
    val order_status_name: String,
    val surplus_hour: String,
    val task_add_price: String,
    val task_address: String,
    val task_commission: String,
    val task_content: String,
    val task_ideal: String,
    val task_img: MutableList<String>,
    val task_name: String
)
