/*
 * Closes the given AlertDialog, and does nothing when it is null.
 */
package com.zaltetia.yx.ui.activity

import androidx.appcompat.app.AlertDialog

private fun dialogDismiss(dialog: AlertDialog?) {
    dialog?.dismiss()
}
