/*
 * Holds an attribute value's string fields plus one mutable Int state.
 */
package com.zaltetia.yx.bean

data class AttrValue(
    val attr_id: String,
    val attr_name: String,
    val attr_type: String,
    var state: Int = 0,
    val attr_value: String,
    val attr_value_id: String,
    val id: String
)
