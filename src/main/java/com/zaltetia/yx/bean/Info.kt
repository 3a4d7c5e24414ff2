/*
 * Immutable data holder pairing two string fields, name and content, with generated equality and
 * copy.
 */
package com.zaltetia.yx.bean

data class Info(
    val content: String,
    val name: String
)
