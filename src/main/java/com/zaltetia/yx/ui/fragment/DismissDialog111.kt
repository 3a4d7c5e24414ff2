/*
 * Closes the passed dialog and does nothing else; no callback is invoked.
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.dismissDialog111(view: View?, dialog2: AlertDialog) {
    dialog2.dismiss()
}
