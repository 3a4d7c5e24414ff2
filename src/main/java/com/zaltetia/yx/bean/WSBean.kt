/*
 * Immutable record of goods_name, use_time and user_name, all kept as strings.
 */
package com.zaltetia.yx.bean

data class WSBean(
    val goods_name: String,
    val use_time: String,
    val user_name: String
)
