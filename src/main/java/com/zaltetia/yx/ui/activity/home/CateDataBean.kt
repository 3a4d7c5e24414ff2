/*
 * Category entry; is_selected defaults to 0, so callers may pass only cate_name and id.
 */
package com.zaltetia.yx.ui.activity.home

data class CateDataBean(var is_selected:Int=0, var cate_name: String,var id: String) {

}
