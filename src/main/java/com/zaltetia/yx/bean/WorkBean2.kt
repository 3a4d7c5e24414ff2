/*
 * Holds an age string alongside a read-only work_list of strings.
 */
package com.zaltetia.yx.bean

data class WorkBean2(
    val age: String,

    val work_list: List<String>
)
