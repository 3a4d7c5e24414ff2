/*
 * Extension function that closes the receiving AlertDialog by calling dismiss.
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog

fun AlertDialog.dismissShowDialogsgl() {
    dismiss()
}
