package com.zaltetia.yx.ui.activity.home

/**
 * isXZ defaults to 0, so a new item starts unselected until set to 1.
 */
data class Item(
        //是否选中 0未选中 1选中
        var isXZ: Int = 0,
        var id: String,
        //规格名称
        var item: String,
        //规格id
        var spec_id: String)
