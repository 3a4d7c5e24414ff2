/*
 * A plain record of two string fields, with data-class equality and copy.
 */
package com.zaltetia.yx.ui.activity.home

data class IndexDataBean(
        var push_num: String,
        var is_shop: String)
