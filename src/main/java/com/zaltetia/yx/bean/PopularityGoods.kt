/*
 * Immutable product record kept entirely as strings, including flag-like and price-like fields, so
 * callers interpret and convert each value.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java object serialization; every field is a
 * String, which serializes directly.
 */
data class PopularityGoods(val exclusive_members: String,
                           val goods_desc: String,
                           val goods_id: String,
                           val goods_img: String,
                           val goods_name: String,
                           val is_special_offer: String,
                           val activity_type: String,
                           val is_use_integral: String,
                           val market_price: String,
                           val sale_num: String,
                           val shop_price: String,
                           val top: String) : Serializable
