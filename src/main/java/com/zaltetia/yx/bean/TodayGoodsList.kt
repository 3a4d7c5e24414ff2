package com.zaltetia.yx.bean

import java.io.Serializable

/**
 * 今日更新商品
 */
data class TodayGoodsList(
        val daily_update_lable: String,
        val goods_list: ArrayList<Goods>) : Serializable
