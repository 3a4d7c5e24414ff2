/*
 * Holds one shop's goods and a selection flag that defaults to "1".
 */
package com.zaltetia.yx.ui.activity.shop

data class ShopListBean(
    var goods_list: List<Goods>,
    var shop_id: String,
    var is_selected:String="1",
    var shop_name: String
)
