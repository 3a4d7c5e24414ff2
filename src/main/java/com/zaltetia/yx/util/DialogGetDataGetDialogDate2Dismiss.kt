/*
 * Dismisses the held dialog if present; with a null dialog, execute does nothing.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog

class DialogGetDataGetDialogDate2Dismiss(
    private val dialog: AlertDialog?
) {
    fun execute() {
        dialog?.dismiss()
    }
}
