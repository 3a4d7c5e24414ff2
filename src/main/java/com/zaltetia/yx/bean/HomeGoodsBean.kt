package com.zaltetia.yx.bean

/**
 * 首页商品
 */
data class HomeGoodsBean(
    val exclusive_members: String,
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val goods_desc: String,
    val is_special_offer: String,
    val activity_id: String,
    val is_use_integral: String,
    val market_price: String,
    val activity_type: String,
    val sale_num: String,
    val top: String,
    val shop_price: String
)
