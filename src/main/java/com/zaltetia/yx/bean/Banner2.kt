/*
 * Holds the same four string fields as Activity2 and implements Serializable for Java object
 * serialization.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

data class Banner2(
    val item_id: String,
    val link_url: String,
    val pic: String,
    val type: String
):Serializable
