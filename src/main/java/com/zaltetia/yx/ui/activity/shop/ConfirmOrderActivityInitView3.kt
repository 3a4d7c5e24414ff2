/*
 * A suspend extension on CoroutineScope whose empty body ignores the nullable view it is given.
 */
package com.zaltetia.yx.ui.activity.shop

import android.view.View
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.confirmOrderActivityInitView3(view: View?) {

}
