/*
 * Holds one delivery order as an immutable record of shop and customer details, coordinates,
 * timing and status flags. Only accept_time is an Int; distances, coordinates and flags are
 * Strings, so callers must parse them.
 */
package com.zaltetia.yx.bean

/**
 * Being a data class, equality, hashCode and copy cover all twenty-five properties.
 */
data class PsOrderBean(
    val accept_time: Int,
    val address: String,
    val arrival_time: String,
    val estimated_time: String,
    val commission: String,
    val consignee: String,
    val is_pickup: String,
    val day_order_sn: String,
    val delivery_distance: String,
    val expected_delivery_time: String,
    val id: String,
    val is_arrival_shop: String,
    val is_arrival_user: String,
    val mobile: String,
    val order_id: String,
    val product_type: String,
    val rider_status: String,
    val shop_id: String,
    val shop_latitude: String,
    val shop_longitude: String,
    val shop_mobile: String,
    val shop_name: String,
    val start_address: String,
    val user_latitude: String,
    val user_longitude: String
)
