/*
 * Groups a titled ArrayList of ListBean items; the list itself stays mutable.
 */
package com.zaltetia.yx.bean

import java.util.ArrayList

data class Cat(
    val list: ArrayList<ListBean>,
    val title: String
)
