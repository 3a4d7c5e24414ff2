package com.zaltetia.yx.ui.activity.home

/**
 * One tab of Index/get_category_list: cate_id for goods categories, large_id for shop categories.
 */
data class CateListBean(val cate_id: String, val large_id: String, val cate_name: String)
