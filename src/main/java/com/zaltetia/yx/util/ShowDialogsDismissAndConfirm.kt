/*
 * Suspending click handler that dismisses the dialog before notifying the callback through
 * onConfirm; neither the scope nor the view is read.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class ShowDialogsDismissAndConfirm(
    private val dialog: AlertDialog,
    private val callBack: DialogCallBack
) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        dialog.dismiss()
        callBack.onConfirm()
    }
}
