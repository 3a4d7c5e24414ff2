/*
 * Holds four string fields and implements Serializable, so instances can go through Java object
 * serialization.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

data class Activity2(
    val item_id: String,
    val link_url: String,
    val pic: String,
    val type: String
):Serializable
