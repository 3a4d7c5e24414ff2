/*
 * Immutable value type pairing an Int status with two String fields.
 */
package com.zaltetia.yx.bean

data class ZTBren(val status: Int, val rider_remind: String, val first_order_receiving: String)
