/*
 * Holds one goods item's details together with its comments, recommended goods and spec options,
 * as a mutable value with no logic of its own.
 */
package com.zaltetia.yx.ui.activity.home

/**
 * Every property is a non-null var with no default, so each must be given when it is built; counts
 * and prices are strings and must be parsed before doing arithmetic.
 */
data class GoodsDetailDataBean (
    var cat_id: String,
    var comment: List<Comment>,
    var content: String,
    var tips_description: String,
    var is_self: String,
    var content_img: List<String>,
    var distance: Double,
    var distance_text: String,
    var goods_id: String,
    var goods_images_list: List<String>,
    var goods_img: String,
    var goods_name: String,
    var is_buy: String,
    var is_favorite: String,
    var is_spec: String,
    var recommend_goods_list: List<RecommendGoods>,
    var sale_num: String,
    var shop_id: String,
    var shop_price: String,
    var cart_number: String,
    var shop_status: String,
    var shop_status_name: String,
    var spec_list: List<Spec>
)
