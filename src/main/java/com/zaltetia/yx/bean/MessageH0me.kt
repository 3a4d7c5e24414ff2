/*
 * Pairs order and system message counts, latest texts and times, all as Strings.
 */
package com.zaltetia.yx.bean

data class MessageH0me(val order_count: String,
                   val order_news: String,
                   val order_news_time: String,
                   val sys_count:String,
                   val sys_news: String,
                   val sys_news_time: String
)
