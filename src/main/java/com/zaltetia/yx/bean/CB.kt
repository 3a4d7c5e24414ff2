/*
 * Holds one content item's text, media, author and counts, all as strings.
 */
package com.zaltetia.yx.bean

data class CB (
    val add_time: String,
    val content: String,
    val head_pic: String,
    val id: String,
    var top: String,
    var is_like: String,
    var comment_num: String,
    val nick_name: String,
    val topic_img: String,
    var like_num: String,
    val topic_video: String,
    val user_id: String,
    val view_num: String
)
