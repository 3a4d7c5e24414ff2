/*
 * Groups seven payment parameters as strings; backticks let the Kotlin keyword package name a
 * property.
 */
package com.zaltetia.yx.bean

data class WxPayBean(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
