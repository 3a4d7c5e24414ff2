package com.zaltetia.yx.bean

/**
 * state is mutable and defaults to 0, which by its note means multi-select.
 */
data class CityBean(
    val id: String,//区域ID
    val region_code: String,//区域地址
    var state:Int = 0,//判断是为多选还是单选，1单选 其余是复选
    val region_name: String//区域名称
)
