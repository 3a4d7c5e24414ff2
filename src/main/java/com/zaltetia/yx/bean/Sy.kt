/*
 * Immutable value holding one keywords string, compared by that string's content.
 */
package com.zaltetia.yx.bean

data class Sy(
    val keywords: String
)
