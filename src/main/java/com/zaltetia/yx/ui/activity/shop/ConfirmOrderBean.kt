/*
 * A serializable data holder of four string fields, so instances can go through Java
 * serialization.
 */
package com.zaltetia.yx.ui.activity.shop

import java.io.Serializable

data class ConfirmOrderBean(
    var order_sn: String,
    var real_pay_amount: String,
    var is_pay_password: String,
    var user_money: String
) : Serializable
