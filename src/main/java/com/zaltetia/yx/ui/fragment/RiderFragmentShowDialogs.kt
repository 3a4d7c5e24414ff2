/*
 * Dialog button helpers. Two of them dismiss the AlertDialog and then call onConfirm, and two only
 * dismiss it.
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import com.zaltetia.yx.util.DialogCallBack

fun dismissAndConfirm1(dialog: AlertDialog, callBack: DialogCallBack) {
    // Dismissing first closes the dialog before the confirm action runs, including when that
    // action opens another screen.
    dialog.dismiss()
    callBack.onConfirm()
}

fun dismissOnly2(dialog: AlertDialog) {
    dialog.dismiss()
}

fun dismissAndConfirm3(dialog: AlertDialog, callBack: DialogCallBack) {
    dialog.dismiss()
    callBack.onConfirm()
}

fun dismissOnly4(dialog: AlertDialog) {
    dialog.dismiss()
}
