/*
 * Immutable holder for three string values: id, money and name.
 */
package com.zaltetia.yx.bean

data class VipBeanX(
    val id: String,
    val money: String,
    val name: String
)
