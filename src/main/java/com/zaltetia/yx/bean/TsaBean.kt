/*
 * Wraps one non-null rider_status string in a data class with value-based equality.
 */
package com.zaltetia.yx.bean

data class TsaBean(
    val rider_status:String
)
