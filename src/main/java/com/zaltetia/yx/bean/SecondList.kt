package com.zaltetia.yx.bean

import java.io.Serializable

/**
 * Java serialization of this class also requires each GoodList element to be Serializable.
 */
data class SecondList(
    val list: ArrayList<GoodList>,
    val start_time: String,
    val now_time: String
): Serializable
