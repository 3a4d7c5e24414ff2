/*
 * Holds is_order_receiving and rider_remind, both kept as plain strings.
 */
package com.zaltetia.yx.bean

data class JDBean(
    val is_order_receiving: String,
    val rider_remind: String
)
