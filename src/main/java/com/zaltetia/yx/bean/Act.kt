/*
 * Holds a single string value, num, with data-class equality, copy and toString.
 */
package com.zaltetia.yx.bean

data class Act(
    val num: String
)
