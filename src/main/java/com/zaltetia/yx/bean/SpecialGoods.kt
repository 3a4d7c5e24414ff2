package com.zaltetia.yx.bean

import java.io.Serializable

//本周特卖单个数据
data class SpecialGoods(
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val sale_num: String,
    val market_price: String,
    val activity_type: String,
    val special_offer: String
):Serializable
