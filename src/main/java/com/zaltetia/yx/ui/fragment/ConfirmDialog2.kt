/*
 * Confirms a dialog choice by dismissing the passed dialog first, then invoking the callback's
 * onConfirm.
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import android.view.View
import com.zaltetia.yx.util.DialogCallBack
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.confirmDialog2(view: View?, dialog2: AlertDialog, callBack: DialogCallBack) {
    dialog2.dismiss()
    callBack.onConfirm()
}
