/*
 * Immutable record tying a user and shop to an amount, every field a string.
 */
package com.zaltetia.yx.bean

data class BuyInfo (
    val amount:String,
    val head_pic:String,
    val nickname:String,
    val register_time:String,
    val shop_id:String,
    val user_id:String
        )
