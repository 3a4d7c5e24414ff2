/*
 * Immutable goods record whose prices, buyer count and quota are strings.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

/**
 * Java serialization works here because each String property is itself serializable.
 */
data class GoodList(
    val goods_desc: String,
    val goods_id: String,
    val goods_img: String,
    val activity_type: String,
    val goods_name: String,
    val market_price: String,
    val number_buyers: String,
    val quota: String,
    val rush_price: String,
    val shop_price: String

):Serializable
