/*
 * Declares a private suspend extension on GoodsDetailActivity that takes a coroutine scope and an
 * optional view.
 */
package com.zaltetia.yx.ui.activity.home

import android.view.View
import kotlinx.coroutines.CoroutineScope

private suspend fun GoodsDetailActivity.goodsDetailActivityInitView1(scope: CoroutineScope, view: View?) {

}
