/*
 * Closes the dialog first and then calls onConfirm, so the callback runs after dismissal.
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import com.zaltetia.yx.util.DialogCallBack

internal fun dismissAndConfirm11(dialog: AlertDialog, callBack: DialogCallBack) {
    dialog.dismiss()
    callBack.onConfirm()
}
