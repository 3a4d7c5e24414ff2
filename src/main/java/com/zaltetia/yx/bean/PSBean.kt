/*
 * Holds a rider name, numeric commission and use time together.
 */
package com.zaltetia.yx.bean

data class PSBean(
    val commission: Double,
    val rider_name: String,
    val use_time: String
)
