/*
 * Declares a private handler whose suspending invoke operator takes a nullable View within a
 * CoroutineScope receiver.
 */
package com.zaltetia.yx.ui.activity

import android.view.View
import kotlinx.coroutines.CoroutineScope

private class PromoterInitDataClickHandler {
    suspend operator fun CoroutineScope.invoke(v: View?) {

    }
}
