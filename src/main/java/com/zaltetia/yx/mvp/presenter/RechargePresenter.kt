/*
 * Posts two requests for a recharge screen: getData expects a plain string payload and getData2
 * expects a WxPayBean, and each result goes to its matching view setter. Both follow the same path
 * of URL completion, context tag, params and JsonCallback parsing. They call the view only from
 * onSuccess.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.WxPayBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.RechargeContract
import com.zaltetia.yx.util.StringUrlUtils

class RechargePresenter(context: Context) : BasePresenter<RechargeContract.View>(context), RechargeContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<String>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<String>>(mContext) {
                override fun onSuccess(success: BaseResponse<String>?) {
                    // If the view, the body or the data is null, the view call is skipped, so no
                    // setter runs for an empty reply.
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData(success.data!!)
                        }
                    }
                }
            })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<WxPayBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<WxPayBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<WxPayBean>?) {
                    // The WxPayBean is handed to setData2 only when the reply contains one.
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData2(success.data!!)
                        }
                    }
                }
            })
    }

}
