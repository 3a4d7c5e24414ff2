/*
 * Content entry with web_url; key alone is var and optional when constructing.
 */
package com.zaltetia.yx.bean

data class Chart(
    val content: String,
    val id: String,
    val name: String,
    val web_url: String,
    var key:String = ""
)
