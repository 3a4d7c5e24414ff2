/*
 * Holds one goods search result: the item, its shop, price, sales count and location. Every field
 * is stored as a String.
 */
package com.zaltetia.yx.ui.activity.home

data class SearchGoodDataBean(
    var distance: String,
    var distance_text: String,
    var goods_id: String,
    var goods_img: String,
    var goods_name: String,
    var latitude: String,
    var longitude: String,
    var sale_num: String,
    var shipping_methods: String,
    var shop_id: String,
    var shop_name: String,
    var shop_price: String
)
