/*
 * Holds the details of one order in a single mutable record, covering the user, shop and rider.
 * Amounts, coordinates, flags and times are all kept as strings, so callers must parse them before
 * doing any arithmetic or comparison; the order's items are held as a list of OrderGood.
 */
package com.zaltetia.yx.ui.activity.me

/**
 * Every property is a non-null var with no default, so the constructor needs all of them. As a
 * data class, its equals, hashCode and copy cover every property, including the order_goods list.
 */
data class OrderdetailBean(
    var add_time: String,
    var address: String,
    var user_id: String,
    var rider_status: String,
    var pay_bank: String,
    var consignee: String,
    var coupon_amount: String,
    var delivery_time: String,
    var distribution_fee_subsidy: String,
    var express_amount: String,
    var finish_time: String,
    var head_pic: String,
    var is_comment: String,
    var is_distribution: String,
    var mobile: String,
    var order_goods: List<OrderGood>,
    var order_id: String,
    var order_sn: String,
    var order_status: String,
    var pay_time: String,
    var platform_amount: String,
    var platform_subsidy: String,
    var real_pay_amount: String,
    var remark: String,
    var rider_head_pic: String,
    var rider_id: String,
    var rider_latitude: String,
    var rider_longitude: String,
    var rider_mobile: String,
    var rider_name: String,
    var appeal_status: String,
    var shop_id: String,
    var shop_latitude: String,
    var shop_logo: String,
    var shop_longitude: String,
    var shop_mobile: String,
    var shop_name: String,
    var total_amount: String,
    var total_buy_number: String,
    var total_platform_subsidy: String,
    var user_latitude: String,
    var user_longitude: String
)
