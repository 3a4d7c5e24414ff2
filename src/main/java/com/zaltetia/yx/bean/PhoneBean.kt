/*
 * Single-string immutable holder; data-class equality compares only privateNumber.
 */
package com.zaltetia.yx.bean

data class PhoneBean(val privateNumber: String)
