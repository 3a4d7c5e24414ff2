/*
 * Immutable holder of an id with alipay_name and alipay_num strings, compared by value.
 */
package com.zaltetia.yx.bean

data class Record(
    val alipay_name: String,
    val alipay_num: String,
    val id: String
)
