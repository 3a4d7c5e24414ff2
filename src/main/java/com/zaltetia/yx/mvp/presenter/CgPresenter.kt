/*
 * Sends the caller's HttpParams by POST to the URL from StringUrlUtils.addString and forwards the
 * reply's info field to the CgContract view. The context is used as the request tag.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.CgContract
import com.zaltetia.yx.util.StringUrlUtils

class CgPresenter(context: Context) : BasePresenter<CgContract.View>(context), CgContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // Because the body is Void, info is the only value delivered, and it is
                    // skipped when the view, the response or info is null.
                    if (mRootView != null && success != null) {
                        success.info?.let { mRootView?.setData(it) }
                    }
                }
            })
    }

}
