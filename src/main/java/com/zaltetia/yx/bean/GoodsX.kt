/*
 * Holds the seven fields of GoodsInfoX plus activity_type; data-class equality compares all eight
 * values.
 */
package com.zaltetia.yx.bean

data class GoodsX(
    val attr: String,
    val buy_number: String,
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val activity_type: String,
    val shop_price: String,
    val sku_id: String
)
