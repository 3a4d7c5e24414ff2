package com.zaltetia.yx.util

/** Choice made in a PopGetData list popup, as text. */
interface PopCallBack {
    fun onSuccess(string: String?)
}
