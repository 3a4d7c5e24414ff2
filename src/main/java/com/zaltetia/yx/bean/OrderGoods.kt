/*
 * Holds one ordered goods line as plain strings, including quantity, spec key and value, and
 * price.
 */
package com.zaltetia.yx.bean

data class OrderGoods(
    val buy_number: String,
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val goods_spec_key: String,
    val goods_spec_value: String,
    val price: String,
    val user_id: String
)
