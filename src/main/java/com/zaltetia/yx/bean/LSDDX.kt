/*
 * Holds a mutable ArrayList of DeliveryOrder, with total_num kept as a string rather than a
 * number.
 */
package com.zaltetia.yx.bean

import java.util.ArrayList

data class LSDDX(
    val list: ArrayList<DeliveryOrder>,
    val total_num: String
)
