/*
 * Posts the caller's HttpParams to the URL built by StringUrlUtils.addString and passes the
 * response's info field to the AuthenticationContract view. The request is tagged with the context
 * so it can be cancelled by that tag.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.AuthenticationContract
import com.zaltetia.yx.util.StringUrlUtils

class AuthenticationPresenter(context: Context) : BasePresenter<AuthenticationContract.View>(context), AuthenticationContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // With a Void body, info is the only result; it is dropped if the view is
                    // detached or if the response or info is null.
                    if (mRootView != null && success != null) {
                        success.info?.let { mRootView?.setData(it) }
                    }
                }
            })
    }
}
