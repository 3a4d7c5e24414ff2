/*
 * Polling task. Each run posts the user's token to the rider-order endpoint, passes any returned
 * data to the activity's setPmd, and reposts itself on the activity's handler. The request is
 * tagged with the activity, and the loop goes on until this runnable is removed from that handler.
 */
package com.zaltetia.yx.ui.activity.home

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.bean.WSBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils

internal class GoodsDetailRunnable(private val activity: GoodsDetailActivity) : Runnable {
    override fun run() {

        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // OkGo's execute is asynchronous, so the next poll is scheduled without waiting for this
        // response.
        OkGo
            .post<BaseResponse<WSBean>>(StringUrlUtils.addString("Api/Index/index_rider_order"))
            .tag(activity)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<WSBean>>(activity) {
                override fun onSuccess(success: BaseResponse<WSBean>?) {
                    // A null response or null data skips the update, but polling still goes on.
                    val data = success?.data ?: return
                    activity.setPmd(data)
                }
            })
        // poll again in 10 seconds
        activity.handler.postDelayed(this, 10000)


    }
}
