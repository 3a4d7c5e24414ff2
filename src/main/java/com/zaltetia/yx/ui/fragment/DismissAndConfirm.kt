package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import com.zaltetia.yx.util.DialogCallBack

internal fun dismissAndConfirm(dialog: AlertDialog, callBack: DialogCallBack) {
    // Dismisses first, so the callback runs with the dialog already closed.
    dialog.dismiss()
    callBack.onConfirm()
}

/**
 * The dialog is closed before the callback runs, so the callback acts after dismissal.
 * (Moved here from DismissAndConfirm.2.kt; its own JVM name keeps it apart from the function above.)
 */
@JvmName("alertDismissAndConfirm")
fun AlertDialog.dismissAndConfirm(callBack: DialogCallBack) {
    dismiss()
    callBack.onConfirm()
}
