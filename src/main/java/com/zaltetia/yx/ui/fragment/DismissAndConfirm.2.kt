package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import com.zaltetia.yx.util.DialogCallBack

/**
 * The dialog is closed before the callback runs, so the callback acts after dismissal.
 */
fun AlertDialog.dismissAndConfirm(callBack: DialogCallBack) {
    dismiss()
    callBack.onConfirm()
}
