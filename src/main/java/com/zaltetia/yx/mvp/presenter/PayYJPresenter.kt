/*
 * Sends three POST requests for a payment screen and hands each parsed result to the attached
 * view. Each method completes the address with StringUrlUtils.addString, tags the request with
 * mContext and parses the reply into a BaseResponse of its own type. onSuccess then forwards one
 * field of that reply to setData, setData2 or setData3.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.WxPayBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.PayYJContract
import com.zaltetia.yx.util.StringUrlUtils

class PayYJPresenter(context: Context) : BasePresenter<PayYJContract.View>(context), PayYJContract.Presenter {
    /**
     * Expects a string payload. This is the only method in these presenters that passes true as
     * JsonCallback's second argument.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<String>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<String>?) {
                    // The view is called only while it is attached and a response body arrived. A
                    // reply whose data is null produces no view call at all.
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData(success.data!!)
                        }
                    }
                }
            })
    }

    /**
     * Parses the reply as a WxPayBean and passes it to setData2 when data is present.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<WxPayBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<WxPayBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<WxPayBean>?) {
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData2(success.data!!)
                        }
                    }
                }
            })
    }

    /**
     * A Void payload has no data to read, so the reply's info field is what reaches setData3. A
     * reply without info leaves the view untouched.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null) {
                        if (success.info != null) {
                            mRootView?.setData3(success.info!!)
                        }
                    }
                }
            })
    }
}
