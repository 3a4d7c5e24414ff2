package com.zaltetia.yx.bean

/**
 * is_pictures is a string flag, so compare it with "1" before showing pictures.
 */
data class CommentBean(
    val add_time: String,//添加时间
    val comment_id: String,//评论ID
    val comment_type: String,//评论类型
    val content: String,//评论内容
    val head_pic: String,//用户头像
    val is_pictures: String,//是否显示图片权限 0无 1有
    val nick_name: String,//用户名称
    val pictures: ArrayList<String>//图片合集
)
