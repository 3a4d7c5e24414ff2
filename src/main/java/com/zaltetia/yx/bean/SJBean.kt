/*
 * Two String and two ArrayList<String> fields; val fixes the list references, not their contents.
 */
package com.zaltetia.yx.bean

data class SJBean(
    val appeal_quantity: String,
    val balance_data: ArrayList<String>,
    val commission_data: ArrayList<String>,
    val delivery_quantity: String
)
