/*
 * Sends a POST with the caller's parameters and forwards the Void-typed response's info field, not
 * data, to the view's setData.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.WebZlContract
import com.zaltetia.yx.util.StringUrlUtils

class WebZlPresenter (context: Context): BasePresenter<WebZlContract.View>(context), WebZlContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // The view is checked again because the callback fires later; a null view,
                        // response or info leaves setData uncalled.
                        if (mRootView != null && response != null) {
                            response.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
