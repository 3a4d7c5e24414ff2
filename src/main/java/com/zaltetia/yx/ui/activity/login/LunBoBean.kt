/*
 * Plain string holder for an entry's id, image, URLs, item id and type.
 */
package com.zaltetia.yx.ui.activity.login

data class LunBoBean(
    var id:String,
    var img_url:String,
    var jump_url:String,
    var item_id:String,
    var link_url:String,
    var type:String
)
