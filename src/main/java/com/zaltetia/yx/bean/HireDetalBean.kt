/*
 * Holds one hire record as an immutable value; coordinates, counts and flags stay strings, and
 * only distance is numeric.
 */
package com.zaltetia.yx.bean

/**
 * As a data class, equals, hashCode and copy cover all nineteen constructor fields, and task_img
 * compares by list contents.
 */
data class HireDetalBean(
    val add_time: String,
    val distance: Double,
    val distance_text: String,
    val id: String,
    val user_id: String,
    val lat: String,
    val lng: String,
    val order_sn: String,
    val surplus_hour: String,
    val surplus_seconds: String,
    val is_order_taking: String,//是否接单
    val limit_point: String,//限制分数
    val task_add_price: String,//加价
    val task_address: String,
    val task_commission: String,//佣金
    val task_content: String,//详情
    val task_ideal: String,
    val task_img: List<String>,
    val task_name: String
)
