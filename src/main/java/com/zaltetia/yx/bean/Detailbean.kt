/*
 * Holds one order's delivery distances with their display text, the shop's name and coordinates,
 * ids, remark and express total.
 */
package com.zaltetia.yx.bean

/**
 * distance is the only numeric field; the shop coordinates are kept as strings.
 */
data class Detailbean(val actual_delivery_distance: String, val actual_delivery_distance_text: String, val delivery_time: String, val distance: Double, val distance_text: String, val is_distance: String, val order_id: String, val order_sn: String, val product_type: String, val remark: String, val shop_id: String, val shop_latitude: String, val shop_longitude: String, val shop_name: String, val total_express_amount: String)
