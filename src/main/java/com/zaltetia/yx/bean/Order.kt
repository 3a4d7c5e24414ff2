/*
 * An immutable data class of five order_ strings, with value equality and copy() from the data
 * class.
 */
package com.zaltetia.yx.bean

data class Order(
    val order_deliver: String,
    val order_pending: String,
    val order_receive: String,
    val order_return: String,
    val order_review: String
)
