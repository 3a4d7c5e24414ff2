/*
 * Gives OrderDetaliActivity a private initData extension that does nothing.
 */
package com.zaltetia.yx.ui.activity

private fun OrderDetaliActivity.initData() {
}
