/*
 * Closes the given AlertDialog through a thin wrapper over its dismiss call.
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog

internal fun dismissDialog(dialog: AlertDialog) {
    dialog.dismiss()
}
