/*
 * Immutable record holding a shop's id, logo, name and distance as strings.
 */
package com.zaltetia.yx.bean

data class FollowBeanX(
    val distance: String,
    val id: String,
    val shop_id: String,
    val shop_logo: String,
    val shop_name: String
)
