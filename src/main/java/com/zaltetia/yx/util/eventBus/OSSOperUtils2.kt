package com.zaltetia.yx.util.eventBus

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lzy.okgo.OkGo
import java.io.File
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/** Bucket storage: uploads local files by HTTP PUT under their keys at [host], deletes objects by URL. */
class OSSOperUtils2 internal constructor(context: Context, private val host: String) {

    /** Uploads localPaths[i] under keys[i], one after another; the callback runs once, on the main thread. */
    fun putObjectMethod2(keys: List<String?>, localPaths: List<String?>, callBack: OssCallBack2) {
        Thread {
            val ok = try {
                keys.indices.all { i ->
                    val body = RequestBody.create(MediaType.parse("application/octet-stream"), File(localPaths[i]!!))
                    call(Request.Builder().url(url(host + keys[i])).put(body).build()).use { it.isSuccessful }
                }
            } catch (e: Exception) {
                false
            }
            main.post { if (ok) callBack.onSuccess() else callBack.onFailure() }
        }.start()
    }

    /** Deletes the uploaded object at its public [url], in the background. */
    fun del(url: String?) {
        if (url.isNullOrEmpty()) return
        OkGo.getInstance().getOkHttpClient().newCall(Request.Builder().url(url(url)).delete().build())
            .enqueue(object : Callback {
                override fun onFailure(call: okhttp3.Call, e: java.io.IOException) {}
                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) = response.close()
            })
    }

    private fun call(request: Request) = OkGo.getInstance().getOkHttpClient().newCall(request).execute()

    companion object {
        private const val HOST = "http://media-bucket.example/"
        private val main = Handler(Looper.getMainLooper())

        fun newInstance(context: Context) = OSSOperUtils2(context, HOST)

        /** [u] with scheme, host and port of the `yx.server` setting when it is set. */
        internal fun url(u: String): HttpUrl {
            val url = HttpUrl.get(u)
            val server = System.getProperty("yx.server")?.let { HttpUrl.get(it) } ?: return url
            return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
        }
    }
}
