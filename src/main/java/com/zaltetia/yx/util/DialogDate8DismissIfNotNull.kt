/*
 * Suspending click handler that closes the dialog it holds; when that dialog is null, invoking it
 * does nothing.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class DialogDate8DismissIfNotNull(
    private val dialog: AlertDialog?
) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        dialog?.dismiss()
    }
}
