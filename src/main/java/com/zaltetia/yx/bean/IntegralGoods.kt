package com.zaltetia.yx.bean

import java.io.Serializable

/**
 * 积分商品
 */
data class IntegralGoods(
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val market_price: String,
    val activity_type: String,
    val sale_num: String,
    val shop_price: String
) : Serializable
