/*
 * Combines an Order and a User into one immutable value.
 */
package com.zaltetia.yx.bean

data class MyBean(
        val order: Order,
        val user: User
)
