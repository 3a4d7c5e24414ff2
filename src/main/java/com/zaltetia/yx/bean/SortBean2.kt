package com.zaltetia.yx.bean

import java.util.ArrayList

//所有分类
data class SortBean2(
    val ad_picture: String,
    val ad_type: String,
    val cat_list: ArrayList<Cat>,
    val item_id: String,
    val web_url: String
)
