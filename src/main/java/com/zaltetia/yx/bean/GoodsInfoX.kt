/*
 * Immutable goods record; buy_number and shop_price are Strings, so they need parsing before any
 * arithmetic.
 */
package com.zaltetia.yx.bean

data class GoodsInfoX(
    val attr: String,
    val buy_number: String,
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val shop_price: String,
    val sku_id: String
)
