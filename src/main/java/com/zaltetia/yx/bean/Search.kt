package com.zaltetia.yx.bean

/**
 * Wraps one keywords string; SeachBean's search list holds these entries.
 */
data class Search(
    val keywords: String
)
