package com.zaltetia.yx.util

/** Option or date picker result as text. */
interface TimeCallBack2 {
    fun onSuccess(string: String)
}
