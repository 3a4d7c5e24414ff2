/*
 * Gives JavaScript in a web page two startFunction calls. The call with no argument shares the
 * goods link, name, description and image through PaymentUtil.
 */
package com.zaltetia.yx.util

import android.content.Context
import android.webkit.JavascriptInterface
import com.zaltetia.yx.ui.activity.LotteryRecordActivity
import com.zaltetia.yx.ui.activity.ShareActivity
import org.jetbrains.anko.startActivity

class MyJavascriptInterface(private val context: Context, private val shareUrl: String, private val goods_img: String,
                            private val good_name: String, private val good_desc: String) {

    @JavascriptInterface
    fun startFunction() {
        PaymentUtil.wxShareAL2(context, shareUrl, good_name, good_desc, goods_img, false)
    }
        @JavascriptInterface
        fun startFunction(data:String) {
            // Only the exact string "lookup" opens the lottery record screen. Any other value
            // opens the share screen.
            if (data == ("lookup")) {

                context.startActivity<LotteryRecordActivity>()

            } else {

                context.startActivity<ShareActivity>()
            }

        }
}
