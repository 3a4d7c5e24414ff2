/*
 * Immutable record of one goods entry's image, name, prices, activity and sale status, all stored
 * as strings.
 */
package com.zaltetia.yx.bean

data class BrowseBean (
    val goods_id:String,
    val goods_img:String,
    val goods_name:String,
    val id:String,
    val activity_type:String,
    val activity_id:String,
    val market_price:String,
    val shop_price:String,
    val status:String,
    val sys_on_sale:String
    )
