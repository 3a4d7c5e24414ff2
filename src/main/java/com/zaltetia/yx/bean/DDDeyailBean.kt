/*
 * Immutable holder for one order's details, grouping order, shop, customer, rider and goods data
 * in one value.
 */
package com.zaltetia.yx.bean

import java.util.ArrayList

/**
 * Every property is a non-null String except order_goods_list, so amounts and coordinates must be
 * parsed before use. A generated copy() shares the same mutable ArrayList, so changing the goods
 * list through one copy changes it in both.
 */
data class DDDeyailBean(
    val accept_time: String,
    val address: String,
    val is_report: String,
    val arrival_time: String,
    val consignee: String,
    val other_money: String,
    val order_sn: String,
    val user_id: String,
    val day_order_sn: String,
    val is_arrival_user: String,
    val is_arrival_shop: String,
    val is_pickup: String,
    val express_amount: String,
    val shop_logo: String,
    val user_head_pic: String,
    val expected_delivery_time: String,
    val total_express_amount: String,
    val id: String,
    val mobile: String,
    val order_goods_list: ArrayList<OrderGoods>,
    val order_id: String,
    val remark: String,
    val rider_latitude: String,
    val rider_longitude: String,
    val rider_status: String,
    val shop_express_add_amount: String,
    val shop_id: String,
    val shop_latitude: String,
    val shop_longitude: String,
    val shop_mobile: String,
    val shop_name: String,
    val start_address: String,
    val telphone: String,
    val user_latitude: String,
    val user_longitude: String
)
