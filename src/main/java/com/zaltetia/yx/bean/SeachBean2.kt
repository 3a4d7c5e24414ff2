package com.zaltetia.yx.bean

/**
 * Only state is var, defaulting to 0; because city follows it, omitting state requires passing
 * city by name.
 */
data class SeachBean2(
    val adress: String,
    val lng: String,
    val lat: String,
    var state :Int = 0,
    val city: String
)
