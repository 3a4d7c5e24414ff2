/*
 * Holds one comment with its author's user_id, nickname and head_pic, its add_time, and a list of
 * picture strings alongside the separate is_pictures string.
 */
package com.zaltetia.yx.ui.activity.home

  data class Comment(
    var add_time: String,
    var comment_id: String,
    var content: String,
    var head_pic: String,
    var is_pictures: String,
    var nickname: String,
    var pictures: List<String>,
    var user_id: String
  )
