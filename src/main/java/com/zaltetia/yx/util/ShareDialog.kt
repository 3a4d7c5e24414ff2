/*
 * A bottom popup using the share_dialog layout whose close button and two share buttons only
 * forward taps to ShareCallBack: iv_del to onCancle, wx to onWX, wx2 to onWXP. The popup does not
 * close itself, so the callback must do it.
 */
package com.zaltetia.yx.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.zaltetia.yx.R

class ShareDialog(context: Context, image : String,var call : ShareCallBack) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.share_dialog
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_del).setOnClickListener {
            call.onCancle()
        }
        findViewById<TextView>(R.id.wx).setOnClickListener {
            call.onWX()

        }
        findViewById<TextView>(R.id.wx2).setOnClickListener {
            call.onWXP()

        }

    }
}
