/*
 * Holds one address record, including lat and lng as strings; being Serializable, the whole record
 * can be passed as serialized data.
 */
package com.zaltetia.yx.ui.activity.home

import java.io.Serializable

data class AddrInfo(
    var location_address: String,
    var address: String,
    var address_id: String,
    var consignee: String,
    var lat: String,
    var lng: String,
    var mobile: String

) : Serializable {}
