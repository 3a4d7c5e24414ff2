/*
 * String-only record of two ids, a title, two times and a use flag.
 */
package com.zaltetia.yx.bean

data class MyList(
        val card_id:String,
        val expiration_time:String,
        val coupon_title:String,
        val end_time:String,
        val id:String,
        val is_use:String
)
