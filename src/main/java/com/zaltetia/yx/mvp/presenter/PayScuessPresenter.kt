/*
 * Sends a single POST request for the PayScuessContract view and passes the reply's info field to
 * setData, since the Void type argument leaves no payload to read.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.PayScuessContract
import com.zaltetia.yx.util.StringUrlUtils

class PayScuessPresenter(context: Context) : BasePresenter<PayScuessContract.View>(context),PayScuessContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // When mRootView, the response or its info is null, the callback returns
                    // quietly and the view gets nothing.
                    if (mRootView != null) {
                        if (success != null) {
                            var v = success.info ?: return
                            mRootView?.setData(v)
                        }
                    }
                }
            })
    }
}
