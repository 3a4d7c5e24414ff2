/*
 * Data holder for one goods entry, with price and monthly sales kept as strings.
 */
package com.zaltetia.yx.ui.activity.home

data class ShopGoodsDataBean(
        var goods_id: String,
        var goods_img: String,
        var goods_name: String,
        var mouth_sale_num: String,
        var shop_price: String
)
