/*
 * Sends one POST to the URL from StringUrlUtils.addString, tagged with the context and carrying
 * the caller's params. When it succeeds, it passes the reply's info field to the attached
 * InsuranceContract.View through setData.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.InsuranceContract
import com.zaltetia.yx.util.StringUrlUtils

class InsurancePresenter(context: Context) : BasePresenter<InsuranceContract.View>(context),
    InsuranceContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(data: BaseResponse<Void>?) {
                // Nothing is forwarded if the view has gone, the body is null, or info is null.
                // The Void type means info is the only usable value.
                if (mRootView != null && data != null) {
                    data.info?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }

}
