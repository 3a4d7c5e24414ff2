package com.zaltetia.yx.bean

/**
 * Counts and IDs are all strings, so parse child_count and child_count_num before doing
 * arithmetic.
 */
data class CircleComment(
    val add_time: String,//添加时间
    val child: ArrayList<Child>,
    val comment_id: String,//评论ID
    val content: String,//评论内容
    val child_count: String,//评论点赞数
    val child_count_num: String,//回复数
    val head_pic: String,//评论头像
    val nick_name: String,//用户昵称
    val parent_id: String,//回复评论ID，无回复则为0
    val theme_id: String,//主题ID
    val user_id: String//评论用户id
)
