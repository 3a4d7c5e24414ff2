/*
 * Holds one comment as returned by get_goods_comment_list; its pictures feed each row's image
 * grid.
 */
package com.zaltetia.yx.ui.activity.home

data class CommentsDataBean(
    var add_time: String,
    var comment_id: String,
    var content: String,
    var head_pic: String,
    var is_pictures: String,
    var nickname: String,
    var pictures: List<String>,
    var user_id: String
)
