package com.zaltetia.yx.util

/** Choice made in a PopGetData list popup, as its index. */
interface PopCallBack1 {
    fun onSuccess(i: Int)
}
