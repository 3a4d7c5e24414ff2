/*
 * Holds cat_id and cat_name; only state is mutable, defaulting to 0.
 */
package com.zaltetia.yx.bean

data class SortBean(
    val cat_id: String,
    var state: Int = 0,
    val cat_name: String
)
