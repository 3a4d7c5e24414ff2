/*
 * Holds one home-list row as a flat record with both shop and goods fields; fieldType is returned
 * from getItemType, so a multi-item list adapter can pick a layout by comparing it against GOODS
 * (0) or SHOOP (1).
 */
package com.zaltetia.yx.ui.activity.home

import com.chad.library.adapter.base.entity.MultiItemEntity

data class HomeDataBean(
        val GOODS: Int = 0,
        val SHOOP: Int = 1,
        var fieldType: Int,
        var distance: String,
        var distance_text: String,
        var is_distance: String,
        var latitude: String,
        var longitude: String,
        var shop_id: String,
        var shop_name: String,
        var shop_real_pic: String,
        var shop_score: String,
        var goods_id: String,
        var goods_img: String,
        var goods_name: String,
        var sale_num: String,
        var shipping_methods: String,
        var shop_price: String

) : MultiItemEntity {

    /**
     * An ordinary method, not a constructor: it only reassigns fieldType, so later getItemType
     * calls return the new value.
     */
    fun HomeDataBean(fieldType: Int) {
        this.fieldType = fieldType
    }

    override fun getItemType(): Int {
        return fieldType
    }
}
