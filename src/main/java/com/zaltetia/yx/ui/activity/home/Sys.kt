/*
 * Serializable message record with id, title, time text and coupon amount, plus a selection flag
 * that defaults to 0.
 */
package com.zaltetia.yx.ui.activity.home

import java.io.Serializable

data class Sys(
    var is_selected: Int = 0,
    var coupon_amount: String,
    var id: String,
    var time_desc: String,
    var title: String
): Serializable
