/*
 * Posts one request with the caller's params and forwards the reply's info value to the view's
 * setData. The body type is Void, so no data payload is read.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.MyInfoContract
import com.zaltetia.yx.util.StringUrlUtils

class MyInfoPresenter(context: Context) : BasePresenter<MyInfoContract.View>(context), MyInfoContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                // The view is called only while it is attached and only when both the response and
                // its info are non-null. Otherwise the reply is dropped without any notice.
                if (mRootView != null && success != null) {
                    val info = success.info
                    if (info != null) {
                        mRootView?.setData(info)
                    }

                }
            }
        })
    }
}
