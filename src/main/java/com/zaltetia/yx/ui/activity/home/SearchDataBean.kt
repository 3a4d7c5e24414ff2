/*
 * Holds one stored search keyword, shown as a tag.
 */
package com.zaltetia.yx.ui.activity.home

data class SearchDataBean(
    var keyword: String
)
