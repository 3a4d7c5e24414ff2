/*
 * Describes one card by id, name, type and price, each stored as a string.
 */
package com.zaltetia.yx.bean

data class List4(
    val card_name: String,
    val card_price: String,
    val card_type: String,
    val id: String
)
