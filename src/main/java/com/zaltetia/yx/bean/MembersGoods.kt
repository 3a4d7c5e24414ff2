/*
 * Immutable goods record that Java serialization can write; every field, prices and sale count
 * included, is a String.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

data class MembersGoods(
        val goods_desc:String,
        val goods_id:String,
        val goods_img:String,
        val activity_type:String,
        val goods_name:String,
        val market_price:String,
        val sale_num:String,
        val shop_price:String
): Serializable
