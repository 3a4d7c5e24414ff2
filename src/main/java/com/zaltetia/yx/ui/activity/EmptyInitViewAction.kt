/*
 * Gives OrderDetaliActivity a private initView extension with an empty body.
 */
package com.zaltetia.yx.ui.activity

private fun OrderDetaliActivity.initView() {

}
