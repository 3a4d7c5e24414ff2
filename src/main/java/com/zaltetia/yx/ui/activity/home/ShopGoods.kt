/*
 * Data holder for one shop's group of goods and its totals, with every amount, count and flag kept
 * as a String.
 */
package com.zaltetia.yx.ui.activity.home

import java.io.Serializable

data class ShopGoods(
        var goods_amount: String,
        var goods_list: MutableList<Goods>,
        var is_distribution: String,
        var shop_express: String,
        var shop_goods_buy_num: String,
        var shop_id: String,
        var shop_bz: String,
        var shop_name: String
) : Serializable
