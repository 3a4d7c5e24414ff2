/*
 * Serializable data holder for one goods entry; quantity, ids and every price are Strings, and
 * only top is an Int.
 */
package com.zaltetia.yx.ui.activity.home

import java.io.Serializable

data class Goods(
        var buy_number: String,
        var goods_id: String,
        var goods_img: String,
        var goods_name: String,
        var goods_spec: String,
        var platform_subsidy: String,
        var price: String,
        var spec_key: String,
        var goods_price: String,
        var original_img: String,
        var top: Int
) : Serializable
