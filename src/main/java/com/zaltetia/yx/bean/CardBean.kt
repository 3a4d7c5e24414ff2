/*
 * Pairs a count string with a mutable ArrayList of MyList entries.
 */
package com.zaltetia.yx.bean

import java.util.ArrayList

data class CardBean(
    val count: String,
    val list: ArrayList<MyList>
)
