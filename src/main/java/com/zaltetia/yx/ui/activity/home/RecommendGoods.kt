/*
 * Carries one goods entry's id, image, name and price, all as strings.
 */
package com.zaltetia.yx.ui.activity.home

data class RecommendGoods(var goods_id: String, var goods_img: String, var goods_name: String,
                          var shop_price: String)
