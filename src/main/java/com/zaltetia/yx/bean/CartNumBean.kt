/*
 * Both counts are strings, so callers must parse them before doing arithmetic.
 */
package com.zaltetia.yx.bean

data class CartNumBean(//购物车和消息数量
    val cart_number: String,
    val news_num: String
)
