/*
 * Goods fields without sku_id; flags such as is_special_offer are Strings, not Booleans.
 */
package com.zaltetia.yx.bean

data class GoodsInfoXX(
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val is_special_offer: String,
    val activity_type: String,
    val exclusive_members: String,
    val is_use_integral: String,
    val shop_price: String
)
