/*
 * Plain holder for one goods record, with every field, numbers included, stored as text.
 */
package com.zaltetia.yx.ui.activity.me

/**
 * Price, subsidy and buy count are Strings, so arithmetic needs parsing first.
 */
data class GoodsInfo(var goods_id:String,var goods_img:String,var goods_name:String,var goods_spec_key:String,var goods_spec_value:String,var order_goods_id:String,var platform_subsidy:String,var total_buy_number:String,var price:String)
