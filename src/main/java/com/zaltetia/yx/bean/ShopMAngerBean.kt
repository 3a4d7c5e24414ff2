/*
 * Immutable data holder; flags such as is_alipay stay Strings, and user_alipay nests a Record.
 */
package com.zaltetia.yx.bean

data class ShopMAngerBean(
    val user_money: String,
    val withdrawal_card_desc: String,
    val is_alipay:String,
    val is_certification:String,
    val is_pay_password:String,
    val service_charge_desc: String,
    val user_alipay: Record
)
