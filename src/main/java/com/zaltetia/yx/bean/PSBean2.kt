/*
 * Wraps a single order status string in an immutable data class.
 */
package com.zaltetia.yx.bean

data class PSBean2(
    val order_status: String
)
