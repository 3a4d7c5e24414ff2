/*
 * Records one gold change by amount, direction, type, description, time, id and user, all as
 * strings.
 */
package com.zaltetia.yx.bean

data class JDmx(
    val change_desc: String,
    val change_time: String,
    val change_type: String,
    val direction: String,
    val gold_amount: String,
    val id: String,
    val user_id: String
)
