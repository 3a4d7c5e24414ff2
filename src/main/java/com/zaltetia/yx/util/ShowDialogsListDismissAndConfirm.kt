/*
 * Suspending click handler that closes the dialog and then passes the fixed value 1 to the
 * DialogCallBack2 confirmation; scope and view are ignored.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class ShowDialogsListDismissAndConfirm(
    private val dialog: AlertDialog,
    private val callBack: DialogCallBack2
) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        dialog.dismiss()
        callBack.onConfirm(1)
    }
}
