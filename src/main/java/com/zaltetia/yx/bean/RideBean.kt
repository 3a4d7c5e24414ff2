/*
 * Data class holding one order's shop and delivery-distance details, with every value, coordinates
 * and amounts included, typed as String.
 */
package com.zaltetia.yx.bean

data class RideBean(
    val actual_delivery_distance: String,
    val actual_delivery_distance_text: String,
    val distance: String,
    val distance_text: String,
    val is_distance: String,
    val order_id: String,
    val shop_id: String,
    val shop_latitude: String,
    val shop_longitude: String,
    val shop_name: String,
    val total_express_amount: String
)
