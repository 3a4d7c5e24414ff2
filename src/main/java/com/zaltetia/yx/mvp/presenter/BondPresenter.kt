/*
 * Posts the supplied HttpParams to the address built by StringUrlUtils.addString and reports the
 * response's info field to the BondContract view. The request is tagged with the context so it can
 * be cancelled by tag.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.BondContract
import com.zaltetia.yx.util.StringUrlUtils

class BondPresenter (context: Context) : BasePresenter<BondContract.View>(context), BondContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // Only info is read since the body type is Void; a detached view, a null
                        // response or a null info means setData is never called.
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
