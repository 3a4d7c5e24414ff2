/*
 * Holds four _num values as Strings, so arithmetic on them needs parsing first.
 */
package com.zaltetia.yx.bean

data class OrderBernr(
    val after_sales_num: String,
    val evaluate_num: String,
    val service_num: String,
    val unpaid_num: String
)
