/*
 * Dismisses the given non-null dialog on execute and notifies no callback.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog

class DialogGetDataGetDialogDate2Confirm(
    private val dialog: AlertDialog
) {
    fun execute() {
        dialog.dismiss()
    }
}
