/*
 * Links one image's id and path to a goods id, all as strings.
 */
package com.zaltetia.yx.bean

data class GalleryBean(
    val goods_id: String,
    val image_path: String,
    val img_id: String
)
