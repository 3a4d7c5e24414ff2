package com.zaltetia.yx.util

import android.app.AlertDialog

/** Callback of the list dialogs: a tapped button with its dialog, or the chosen item. */
interface DialogCallBack2 {
    fun OnListen(dialog: AlertDialog) {}
    fun onConfirm(i: Int) {}
}
