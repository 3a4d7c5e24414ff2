/*
 * Suspending click handler that dismisses the held dialog when one was given, and otherwise
 * returns without doing anything.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class DialogDateSh2DismissIfNotNull(
    private val dialog: AlertDialog?
) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        dialog?.dismiss()
    }
}
