/*
 * Plain data holder for a coupon's amount, id, time text and title.
 */
package com.zaltetia.yx.ui.activity.shop

data class Sys(

        var coupon_amount: String,
        var id: String,
        var time_desc: String,
        var title: String
)
