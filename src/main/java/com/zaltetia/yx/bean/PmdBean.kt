/*
 * Single-string immutable holder; two instances are equal when their type values match.
 */
package com.zaltetia.yx.bean

data class PmdBean(val type: String)
