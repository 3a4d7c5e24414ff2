/*
 * Immutable data holder with a single string field, num, plus generated equality and copy.
 */
package com.zaltetia.yx.bean

data class Img(
    val num: String
)
