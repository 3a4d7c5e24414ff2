/*
 * Holds five mutable strings, including price and store_count, and compares by all five.
 */
package com.zaltetia.yx.ui.activity.home

data class GoodsGGDataBean(
    var id:String,
    var key_name:String,
    var key_img:String,
    var price:String,
    var store_count:String
)
