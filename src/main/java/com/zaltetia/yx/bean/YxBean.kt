/*
 * Immutable value type with three String fields; data class supplies equality, copy and toString.
 */
package com.zaltetia.yx.bean

data class YxBean(val head_pic: String, val nickname: String, val time: String)
