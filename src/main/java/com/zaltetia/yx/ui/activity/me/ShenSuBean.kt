/*
 * Serializable record of one appeal, holding its order, shop, type, refund state and time as
 * strings.
 */
package com.zaltetia.yx.ui.activity.me

import java.io.Serializable

data class ShenSuBean(
        var add_time: String,
        var appeal_type: String,
        var id: String,
        var order_sn: String,
        var refund_state: String,
        var shop_name: String
) : Serializable
