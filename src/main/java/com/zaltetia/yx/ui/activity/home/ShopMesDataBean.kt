/*
 * Data holder pairing a user's id, nickname and head picture with content, add time, an anonymity
 * flag and a picture list.
 */
package com.zaltetia.yx.ui.activity.home

data class ShopMesDataBean(
        var add_time: String,
        var content: String,
        var head_pic: String,
        var id: String,
        var is_anonymous: String,
        var nickname: String,
        var pictures: List<String>,
        var user_id: String
)
