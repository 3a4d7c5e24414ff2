/*
 * Suspend handler that dismisses the held dialog and then reports confirmation to DialogCallBack2
 * with the value 1.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

class ShowDialogsList2Confirm2(private val dialog2: AlertDialog, private val callBack: DialogCallBack2) {

    suspend operator fun invoke(scope: CoroutineScope, view: View?) {

        dialog2.dismiss()
        callBack.onConfirm(1)
    }
}
