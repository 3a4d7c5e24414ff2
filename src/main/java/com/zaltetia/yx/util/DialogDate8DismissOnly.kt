/*
 * Suspending click handler that closes its non-null dialog and does nothing else; the scope and
 * view arguments go unused.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class DialogDate8DismissOnly(private val dialog: AlertDialog) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        dialog.dismiss()
    }
}
