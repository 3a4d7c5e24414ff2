/*
 * Immutable holder for content, id and name strings; equality compares all three.
 */
package com.zaltetia.yx.bean

data class WeBean(
    val content: String,
    val id: String,
    val name: String
)
