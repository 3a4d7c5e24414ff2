/*
 * Sends one asynchronous POST with the given form parameters to the URL from
 * StringUrlUtils.addString and, on success, hands the response's info to the view's setData. The
 * response body has no data type, so info is the only result. A missing view, response or info
 * means the view is not called.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.SmrzContract
import com.zaltetia.yx.util.StringUrlUtils

class SmrzPresenter (context: Context) : BasePresenter<SmrzContract.View>(context),
SmrzContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext)
                {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }


}
