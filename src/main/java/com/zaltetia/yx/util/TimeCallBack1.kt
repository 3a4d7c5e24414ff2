package com.zaltetia.yx.util

/** Option picker result as the chosen index. */
interface TimeCallBack1 {
    fun onSuccess(i: Int)
}
