/*
 * Posts one request whose reply carries only an info value, which goes to the view's setData when
 * the view is attached and info is non-null. The URL comes from StringUrlUtils.addString and the
 * request is tagged with mContext.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ModifyPwdContract
import com.zaltetia.yx.util.StringUrlUtils

class ModifyPwdPresenter(context: Context) : BasePresenter<ModifyPwdContract.View>(context), ModifyPwdContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // JsonCallback gets an extra true argument here, unlike the other requests in these
        // presenters, which pass only the context.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
            override fun onSuccess(success: BaseResponse<Void>?) {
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
