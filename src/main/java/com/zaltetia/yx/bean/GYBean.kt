/*
 * Pairs an integer tips flag with its tips text in an immutable value.
 */
package com.zaltetia.yx.bean

data class GYBean(
    val is_tips: Int,
    val tips_content: String
)
