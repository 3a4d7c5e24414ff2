/*
 * Only state is mutable and defaults to 0; leaving it out means passing name as a named argument.
 */
package com.zaltetia.yx.bean

data class SQBean(
    val id: String,
    var state: Int = 0,
    val name: String
)
