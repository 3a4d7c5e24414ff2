/*
 * Holds one goods line with buy quantity, SKU, attributes, activity ids, validity and return
 * status, all as strings.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

/**
 * Implements Serializable, so instances can go through Java object serialization whole.
 */
data class GoodsInfo(
    val attr: String,
    val buy_number: String,
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val order_return_status: String,
    val activity_type: String,
    val activity_id: String,
    val is_valid: String,
    val shop_price: String,
    val sku_id: String
):Serializable
