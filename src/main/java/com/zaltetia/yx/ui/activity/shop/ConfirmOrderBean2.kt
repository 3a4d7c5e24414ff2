/*
 * A plain data holder of three strings that pairs a shop_id with its remark and its
 * is_distribution value.
 */
package com.zaltetia.yx.ui.activity.shop

data class ConfirmOrderBean2(
    var is_distribution: String,
    var remark: String,
    var shop_id: String
)
