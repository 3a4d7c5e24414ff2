package com.zaltetia.yx.baidumap.adapter

/*
--地点名称name
--数据 adress ,location
*/
data class SeachBean(val adress: String, val location: LocationBeans2.ResultsBean.LocationBean, var state: Int = 0, val name: String)
