/*
 * Holds one goods row; every field, including price and buy count, is a String.
 */
package com.zaltetia.yx.ui.activity.shop

data class Goods(
    var buy_number: String,
    var cart_id: String,
    var goods_id: String,
    var goods_img: String,
    var goods_name: String,
    var goods_spec: String,
    var is_selected: String,
    var price: String
)
