/*
 * Sends one POST with the caller's parameters and forwards the response's info field to the view.
 * The Void type parameter means no data payload is parsed.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.CompleteOrderContract
import com.zaltetia.yx.util.StringUrlUtils

class CompleteOrderPresenter : BasePresenter<CompleteOrderContract.View>, CompleteOrderContract.Presenter {
    constructor(context: Context) : super(context)

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // A null response, a null info or a detached view skips the callback, so
                        // the view hears nothing in those cases.
                        success?.info?.let { mRootView?.setData(it) }
                    }

                })
    }
}
