/*
 * Suspending click handler that first closes the held dialog, then reports confirmation through
 * the callback; the scope and view arguments go unused.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class DialogDate8DismissAndConfirm(
    private val dialog: AlertDialog,
    private val callBack: DialogCallBack
) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        dialog.dismiss()
        callBack.onConfirm()
    }
}
