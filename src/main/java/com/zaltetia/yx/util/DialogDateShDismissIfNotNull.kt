/*
 * Suspending click handler whose only effect is dismissing the held dialog; a null dialog makes
 * invoking it a no-op.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class DialogDateShDismissIfNotNull(
    private val dialog: AlertDialog?
) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        dialog?.dismiss()
    }
}
