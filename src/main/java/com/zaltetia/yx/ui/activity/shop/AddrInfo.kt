/*
 * Mutable data holder for one address record, with the coordinates and the identifier kept as
 * strings.
 */
package com.zaltetia.yx.ui.activity.shop

data class AddrInfo(
    var address: String,
    var address_id: String,
    var consignee: String,
    var lat: String,
    var lng: String,
    var mobile: String
)
