/*
 * Data class carrying one Int, num, with generated equals, hashCode and copy.
 */
package com.zaltetia.yx.bean

data class SCBean(
    val num: Int
)
