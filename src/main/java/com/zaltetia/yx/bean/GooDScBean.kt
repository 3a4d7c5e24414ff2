/*
 * Immutable goods record with favorite id, description, image, name, price and distance, all
 * strings.
 */
package com.zaltetia.yx.bean

data class GooDScBean(
    val distance: String,
    val favorite_id: String,
    val goods_desc: String,
    val goods_id: String,
    val id: String,
    val goods_img: String,
    val goods_name: String,
    val shop_price: String
)
