/*
 * Suspending click handler that closes the dialog, stores 1 under the "tixing" preference key, and
 * only then reports confirmation to the callback.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class DialogDateShDismissSaveConfirm(
    private val dialog: AlertDialog,
    private val callBack: DialogCallBack
) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        dialog.dismiss()
        PreferenceUtils.putInt("tixing", 1)
        callBack.onConfirm()
    }
}
