/*
 * Suspend handler that dismisses the held AlertDialog first and then calls onConfirm on the
 * DialogCallBack.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

class ShowDialogsRzshzConfirm(private val dialog2: AlertDialog, private val callBack: DialogCallBack) {

    suspend operator fun invoke(scope: CoroutineScope, view: View?) {

        dialog2.dismiss()
        callBack.onConfirm()
    }
}
