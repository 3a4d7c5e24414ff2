/*
 * Immutable data holder for one goods record; every field is a String except state, an Int
 * defaulting to 0.
 */
package com.zaltetia.yx.bean

data class ShopBean(
    val attr: String,
    val buy_number: String,
    val cart_id: String,
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val activity_type: String,
    val is_selected: String,
    val state: Int = 0,
    val shop_price: String,
    val sku_id: String
)
