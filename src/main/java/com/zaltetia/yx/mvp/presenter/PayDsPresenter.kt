/*
 * Performs three POST calls for the PayDsContract view. getData reads a String from the data
 * field, getData2 reads a WxPayBean, and getData3 expects no payload and forwards info instead. A
 * reply goes to the view setter with the same number only when mRootView, the response and the
 * chosen field are all non-null. No state is kept between calls, so the view decides which of them
 * to call and in what order.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.WxPayBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.PayDsContract
import com.zaltetia.yx.util.StringUrlUtils

class PayDsPresenter(context: Context) : BasePresenter<PayDsContract.View>(context),PayDsContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // The String type argument makes success.data a String, which setData receives unchanged.
        OkGo.post<BaseResponse<String>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<String>>(mContext) {
                override fun onSuccess(success: BaseResponse<String>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            var v = success.data ?: return
                            mRootView?.setData(v)
                        }
                    }
                }
            })
    }

    override fun getData2(url: String, params: HttpParams) {
        // Here the data field is typed as WxPayBean; if a reply lacks it, the callback returns
        // early and setData2 is not called.
        OkGo.post<BaseResponse<WxPayBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<WxPayBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<WxPayBean>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            var v = success.data ?: return
                            mRootView?.setData2(v)
                        }
                    }
                }
            })
    }

    override fun getData3(url: String, params: HttpParams) {
        // No payload is expected, so only the info field is passed on to setData3.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            var v = success.info ?: return
                            mRootView?.setData3(v)
                        }
                    }
                }
            })
    }
}
