/*
 * One cart line item, all strings including quantity and prices; Serializable for Java object
 * streams.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

data class Cart(
    val attr: String,
    val buy_number: String,
    val cart_id: String,
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val price: String,
    val shop_price: String,
    val sku_id: String,
    val user_id: String
):Serializable
