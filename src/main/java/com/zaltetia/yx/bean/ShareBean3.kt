package com.zaltetia.yx.bean

/**
 * Holds three immutable strings, so copy() is the only way to vary one.
 */
data class ShareBean3(
    val share_img: String,
    val share_url: String,
    val share_qr_code: String
)
