/*
 * Pairs an activities text with a list of CB entries.
 */
package com.zaltetia.yx.bean

data class ConsultBean(
    val activities: String,//活动介绍
    val list: ArrayList<CB>
)
