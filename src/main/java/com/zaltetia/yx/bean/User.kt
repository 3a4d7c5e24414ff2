/*
 * Carries a user's profile, balances and counters, with every field, even money, counts and sex,
 * kept as a non-null String. Numeric values such as user_money or integral therefore need parsing
 * before arithmetic.
 */
package com.zaltetia.yx.bean

/**
 * Data class equality compares all nineteen fields, so copies that differ in any one are unequal.
 */
data class User(
    val circle_comment: String,
    val circle_like: String,
    val complaint_call: String,
    val is_pay_password: String,
    val feed_back_count: String,
    val frozen_money: String,
    val head_pic: String,
    val integral: String,
    val invitation_code: String,
    val mobile: String,
    val nick_name: String,
    val rank_id: String,
    val sex: String,
    val user_browse: String,
    val user_code: String,
    val user_favorite: String,
    val user_id: String,
    val user_money: String,
    val user_name: String
)
