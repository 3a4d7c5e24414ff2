/*
 * Only dismisses the given dialog, with no callback and no other effect.
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.dismissDialog22(view: View?, dialog2: AlertDialog) {
    dialog2.dismiss()
}
