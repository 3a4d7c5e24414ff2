/*
 * Sends a POST with the given HttpParams to the URL from StringUrlUtils.addString, tagged with the
 * context, and hands the reply's info field to the BindingZfbContract view.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.BindingZfbContract
import com.zaltetia.yx.util.StringUrlUtils

class BindingZfbPresenter(context: Context) : BasePresenter<BindingZfbContract.View>(context), BindingZfbContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // No payload is parsed because the body is Void. setData runs only when the
                    // view is attached and both the response and its info are non-null.
                    if (mRootView != null && success != null) {
                        success.info?.let { mRootView?.setData(it) }
                    }
                }
            })
    }
}
