/*
 * Immutable three-string holder; nothing here parses the text values.
 */
package com.zaltetia.yx.bean

data class PayBean(val order_sn: String,val pay_price: String,val user_money:String)
