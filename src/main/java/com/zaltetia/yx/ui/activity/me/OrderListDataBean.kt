/*
 * Holds one order record as plain values; every property except the goods list is a String,
 * including amounts, flags and times.
 */
package com.zaltetia.yx.ui.activity.me

/**
 * All fifteen properties are non-null vars, so generated equals and copy cover each one and any
 * may be reassigned.
 */
data class OrderListDataBean(
    var goods_info: List<GoodsInfo>,
    var order_id: String,
    var order_sn: String,
    var order_status: String,
    var real_pay_amount: String,
    var rider_name: String,
    var is_distribution: String,
    var rider_status: String,
    var appeal_status: String,
    var shop_id: String,
    var shop_name: String,
    var rider_delivery_time: String,
    var rider_header_pic: String,
    var shop_header_pic: String,
    var user_id: String
)
