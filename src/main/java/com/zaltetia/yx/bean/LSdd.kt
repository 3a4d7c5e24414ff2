/*
 * Holds a read-only List of PsOrderBean, with total_num kept as a string.
 */
package com.zaltetia.yx.bean

data class LSdd(
    val list: List<PsOrderBean>,
    val total_num: String
)
