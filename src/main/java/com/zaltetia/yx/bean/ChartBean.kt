/*
 * Immutable holder grouping an Info, a Chart list and a type string.
 */
package com.zaltetia.yx.bean

import java.util.ArrayList

data class ChartBean(
    val info: Info,
    val list: ArrayList<Chart>,
    val type: String
)
