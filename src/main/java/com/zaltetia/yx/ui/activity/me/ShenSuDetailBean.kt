/*
 * Immutable-shape record with mutable fields holding one appeal's details, including its image
 * list and refund state.
 */
package com.zaltetia.yx.ui.activity.me

data class ShenSuDetailBean(
        var add_time: String,
        var description: String,
        var id: String,
        var images: List<String>,
        var order_sn: String,
        var refund_state: String,
        var shop_name: String
)
