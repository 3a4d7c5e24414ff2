/*
 * Holds one address record as nine strings, including its own id and the owning user's id, and
 * implements Serializable for Java object serialization.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

data class AddressInfo(
    val address: String,
    val address_id: String,
    val city: String,
    val consignee: String,
    val country: String,
    val district: String,
    val mobile: String,
    val province: String,
    val user_id: String
) : Serializable
