/*
 * Wraps a single url string in an immutable data class.
 */
package com.zaltetia.yx.bean

data class WebBean(
    val url: String
)
