/*
 * Immutable record linking a user, card and game gift, all as strings.
 */
package com.zaltetia.yx.bean

data class CJBean(
    val add_time: String,
    val card_id: String,
    val game_gift_id: String,
    val gift_name: String,
    val id: String,
    val user_id: String
)
