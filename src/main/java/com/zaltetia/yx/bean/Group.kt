/*
 * Carries one goods record, every field a String even for prices and counts; Serializable lets
 * Java serialization write it.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

data class Group(
    val end_time: String,
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val goods_number: String,
    val goods_desc: String,
    val group_goods_price: String,
    val people_number: String,
    val virtual_purchases: String
) : Serializable
