/*
 * Immutable value type; all four fields, including user_money and change_time, are plain Strings.
 */
package com.zaltetia.yx.bean

data class ZJmX(val change_desc: String, val change_time: String, val type: String, val user_money: String)
