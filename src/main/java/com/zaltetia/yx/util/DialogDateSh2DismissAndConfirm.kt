/*
 * Suspending click handler that dismisses the dialog and afterwards calls the callback's
 * onConfirm; the coroutine scope and clicked view are ignored.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class DialogDateSh2DismissAndConfirm(
    private val dialog: AlertDialog,
    private val callBack: DialogCallBack
) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        dialog.dismiss()
        callBack.onConfirm()
    }
}
