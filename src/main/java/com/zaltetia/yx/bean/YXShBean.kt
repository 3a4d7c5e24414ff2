/*
 * Carries a single integer audit_state in an immutable data class.
 */
package com.zaltetia.yx.bean

data class YXShBean(
    val audit_state: Int
)
