/*
 * Groups one shop's goods_list of Goods with its totals and delivery fields, kept as Strings.
 */
package com.zaltetia.yx.ui.activity.shop

data class ShopGoods(
    var goods_amount: String,
    var goods_list: List<Goods>,
    var is_distribution: String,
    var shop_express: String,
    var shop_goods_buy_num: String,
    var shop_id: String,
    var shop_name: String
)
