/*
 * Bottom popup built from the same comment_dialog layout as CommentDialog. It keeps the given text
 * in text2 and the callback in call.
 */
package com.zaltetia.yx.util

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.zaltetia.yx.R

class CommentDialog2(context: Context, text: String, var call: CommentCallBack) :
    BottomPopupView(context) {
    var text2: String = text

    override fun getImplLayoutId(): Int {
        return R.layout.comment_dialog
    }

    override fun onCreate() {
        super.onCreate()

    }
}
