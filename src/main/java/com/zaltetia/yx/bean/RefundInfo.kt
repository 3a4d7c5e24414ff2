/*
 * Immutable holder of twelve string fields keyed by refund_id and refund_order_sn, where the data
 * class supplies equals, hashCode, toString and copy.
 */
package com.zaltetia.yx.bean

data class RefundInfo(
    val _string: String,
    val add_time: String,
    val amount: String,
    val description: String,
    val goods_id: String,
    val images: String,
    val order_sn: String,
    val reason: String,
    val refund_id: String,
    val refund_order_sn: String,
    val refund_state: String,
    val sku_id: String
)
