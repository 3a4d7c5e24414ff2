/*
 * Holds one goods entry of an order, keeping every value, counts and prices included, as a mutable
 * String.
 */
package com.zaltetia.yx.ui.activity.me

/**
 * As a data class, its equals, hashCode and copy use all ten properties.
 */
data class OrderGood(
    var buy_number: String,
    var goods_id: String,
    var goods_img: String,
    var goods_name: String,
    var goods_spec_key: String,
    var goods_spec_value: String,
    var order_goods_id: String,
    var order_sn: String,
    var platform_subsidy: String,
    var price: String
)
