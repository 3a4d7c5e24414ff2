/*
 * Serializable record of one goods entry's image, name, id and two URLs.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

data class GoodsBean9(
    val goods_img: String,
    val goods_name: String,
    val help_task_url: String,
    val id: String,
    val share_url: String
):Serializable
