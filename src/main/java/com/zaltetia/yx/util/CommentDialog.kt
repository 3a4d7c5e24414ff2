/*
 * Shows a bottom popup whose comment_dialog field is filled with the given text. Its save button
 * passes the edited text to CommentCallBack.onSend, unless the text is blank.
 */
package com.zaltetia.yx.util

import android.content.Context
import android.widget.Toast
import com.lxj.xpopup.core.BottomPopupView
import com.zaltetia.yx.R
import kotlinx.android.synthetic.main.comment_dialog.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class CommentDialog(context: Context, text: String, var call: CommentCallBack) :
    BottomPopupView(context) {
    var text2: String = text

    override fun getImplLayoutId(): Int {
        return R.layout.comment_dialog
    }

    override fun onCreate() {
        zx.setText(text2)
        super.onCreate()
        save.onClick {
            // Blank means empty or only whitespace. That input shows a short toast and returns
            // before onSend, so the callback never gets blank text.
            if (zx.text.toString().isBlank()) {
                Toast.makeText(context, "咨询问题不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            call.onSend(zx.text.toString())
        }
    }
}
