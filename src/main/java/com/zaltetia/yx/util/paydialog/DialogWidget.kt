/*
 * Puts a caller-built view in a full-width dialog pinned to the screen bottom, with a transparent
 * window background so only the view draws.
 */
package com.zaltetia.yx.util.paydialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

/** Bottom dialog hosting a view, e.g. the pay-password keypad. */
class DialogWidget(activity: Activity, view: View) : Dialog(activity) {
    init {
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        setCanceledOnTouchOutside(false)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
