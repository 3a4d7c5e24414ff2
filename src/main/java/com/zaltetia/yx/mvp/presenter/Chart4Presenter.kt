/*
 * Posts the supplied HttpParams to the address built by StringUrlUtils.addString, tagged with the
 * context, and forwards the response's info field to the Chart4Contract view.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.Chart4Contract
import com.zaltetia.yx.util.StringUrlUtils

class Chart4Presenter(context: Context) : BasePresenter<Chart4Contract.View>(context), Chart4Contract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // The Void body means only info is available; setData is not called if the
                    // view is detached or if the response or info is null.
                    if (mRootView != null && success != null) {
                        success.info?.let { mRootView?.setData(it) }
                    }
                }
            })
    }
}
