package com.zaltetia.yx.widget.ossoperator

/** Outcome of an OSSOperUtils upload. */
interface OssCallBack {
    fun onSuccess()
    fun onFailure()
}
