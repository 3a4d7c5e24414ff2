/*
 * Holds one category's id, image and name, each as a plain string.
 */
package com.zaltetia.yx.bean

data class ListBean(
    val cat_id: String,
    val cat_img: String,
    val cat_name: String
)
