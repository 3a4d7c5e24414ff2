/*
 * Submits the caller's parameters by POST and, on success, passes the response's info to the
 * view's setData; the Void type means the body's data is ignored.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.WelfareContract
import com.zaltetia.yx.util.StringUrlUtils

class WelfarePresenter (context: Context): BasePresenter<WelfareContract.View>(context), WelfareContract.Presenter{
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // If the view is gone by the time the reply arrives, or the response or
                        // info is null, no call is made.
                        if (mRootView != null && response != null) {
                            response.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

}
