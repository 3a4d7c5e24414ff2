/*
 * Suspending click handler that dismisses the dialog, then calls the DialogCallBack2 onConfirm
 * with the constant 1, ignoring both scope and view.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class ShowDialogsListDismissAndConfirmAgain(
    private val dialog: AlertDialog,
    private val callBack: DialogCallBack2
) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        dialog.dismiss()
        callBack.onConfirm(1)
    }
}
