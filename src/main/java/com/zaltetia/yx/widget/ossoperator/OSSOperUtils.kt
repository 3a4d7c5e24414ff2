package com.zaltetia.yx.widget.ossoperator

import android.content.Context
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2

/** Bucket storage of the appeal and comment photos: uploads by HTTP PUT to the media bucket host. */
class OSSOperUtils private constructor(context: Context) {
    private val oss = OSSOperUtils2(context, "http://media.oss.example/")

    fun putObjectMethod2(keys: List<String?>, localPaths: List<String?>, callBack: OssCallBack) {
        oss.putObjectMethod2(keys, localPaths, object : OssCallBack2 {
            override fun onSuccess() = callBack.onSuccess()
            override fun onFailure() = callBack.onFailure()
        })
    }

    companion object {
        fun newInstance(context: Context) = OSSOperUtils(context)
    }
}
