/*
 * Carries one coupon's amounts, name, type, times and ids as a record that Java serialization can
 * write and read.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

/**
 * Only is_receive and state can change after creation; state starts at 0 unless given.
 */
data class CounpouBean(val available_money: String, val coupon_money: String, var is_receive: String, val coupon_name: String, val coupon_type: String, var state: Int = 0, val expiration_time: String, val get_time: String, val create_time: String, val id: String, val item_id: String) :
        Serializable
