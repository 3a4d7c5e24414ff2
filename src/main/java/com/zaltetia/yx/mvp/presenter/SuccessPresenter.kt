/*
 * Sends one POST with the caller's parameters and, on success, forwards the response's info to the
 * view's setData; the body is typed Void, so data is never read.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.SuccessContract
import com.zaltetia.yx.util.StringUrlUtils

class SuccessPresenter(context: Context) : BasePresenter<SuccessContract.View>(context), SuccessContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // The callback runs after the request completes, so the view is checked
                        // again; a null view, response or info means setData is not called.
                        if (mRootView != null && response != null) {
                            response.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
