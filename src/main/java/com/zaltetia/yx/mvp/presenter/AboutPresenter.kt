/*
 * Posts the caller's HttpParams to the URL built by StringUrlUtils.addString and passes the
 * response's info field, not a typed payload, to the AboutContract view once the request succeeds.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.AboutContract
import com.zaltetia.yx.util.StringUrlUtils

class AboutPresenter(context: Context) : BasePresenter<AboutContract.View>(context), AboutContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // The body type is Void, so info is the only result; nothing reaches the
                        // view if it is detached, the response is null, or info is null.
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }


}
