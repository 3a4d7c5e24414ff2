/*
 * Pairs a user's id and gold balance with a mutable ArrayList of List4 entries.
 */
package com.zaltetia.yx.bean

import java.util.ArrayList

data class JLSC(
    val list: ArrayList<List4>,
    val user_gold: String,
    val user_id: String
)
