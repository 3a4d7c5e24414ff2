package com.zaltetia.yx.util

/** Taps of the share sheet: close, WeChat chat, WeChat moments. */
interface ShareCallBack {
    fun onCancle()
    fun onWX()
    fun onWXP()
}
