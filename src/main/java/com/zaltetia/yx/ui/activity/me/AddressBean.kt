/*
 * Holds one address record; every field, including the coordinates and the default flag, is a
 * non-null String.
 */
package com.zaltetia.yx.ui.activity.me

import java.io.Serializable

/**
 * As a data class, equality and copy() cover all thirteen fields, and Serializable lets instances
 * pass through Java object streams.
 */
data class AddressBean(
    var location_address: String,
    var address: String,
    var address_id: String,
    var city: String,
    var consignee: String,
    var district: String,
    var is_default: String,
    var lat: String,
    var lng: String,
    var mobile: String,
    var province: String,
    var telphone: String,
    var user_id: String
): Serializable
{}
