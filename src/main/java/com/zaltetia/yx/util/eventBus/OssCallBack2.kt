package com.zaltetia.yx.util.eventBus

/** Outcome of an OSSOperUtils2 upload. */
interface OssCallBack2 {
    fun onSuccess()
    fun onFailure()
}
