/*
 * Sends two POST requests whose replies carry no payload, only an info value that goes to the
 * view. Both build the URL with StringUrlUtils.addString, tag the request with mContext, and skip
 * the view when it is detached or when info is null. Of the two, only the second reports a failure
 * back to the view, through setError.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ModifyPayPwdContract
import com.zaltetia.yx.util.StringUrlUtils

class ModifyPayPwdPresenter(context: Context) : BasePresenter<ModifyPayPwdContract.View>(context), ModifyPayPwdContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // There is no onError override here, so a failed request does not reach the view beyond
        // whatever JsonCallback does by itself.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    val info = success.info
                    if (info != null) {
                        mRootView?.setData(info)
                    }
                }
            }
        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    val info = success.info
                    if (info != null) {
                        mRootView?.setData2(info)
                    }
                }
            }

            override fun onError(response: Response<BaseResponse<Void>>?) {
                // super.onError runs first, so JsonCallback's own error handling still happens
                // before the view is told.
                super.onError(response)
                if (mRootView != null) {
                    mRootView?.setError()
                }

            }
        })
    }

}
