/*
 * Immutable record of a head_pic value, a nickname and a registration time, all kept as strings.
 */
package com.zaltetia.yx.bean

data class Invitationed(
    val head_pic: String,
    val nick_name: String,//昵称
    val register_time: String//注册时间
)
