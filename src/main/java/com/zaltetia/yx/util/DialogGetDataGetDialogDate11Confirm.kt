/*
 * Dismisses the given dialog first, then calls onConfirm on the callback, always in that order.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog

class DialogGetDataGetDialogDate11Confirm(
    private val dialog: AlertDialog,
    private val callBack: DialogCallBack
) {
    fun execute() {
        dialog.dismiss()
        callBack.onConfirm()
    }
}
