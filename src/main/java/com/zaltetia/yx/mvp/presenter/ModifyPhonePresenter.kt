/*
 * Runs three POST requests whose replies carry only an info value, and each value goes to its own
 * view setter. Each request builds its URL with StringUrlUtils.addString, is tagged with mContext,
 * and skips the view when the view is detached or info is null. Failures are handled differently
 * for each: the first request reports nothing, the second calls setError and the third calls
 * setError2. The two reported failures therefore reach the view through separate methods.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ModifyPhoneContract
import com.zaltetia.yx.util.StringUrlUtils

class ModifyPhonePresenter(context: Context) : BasePresenter<ModifyPhoneContract.View>(context), ModifyPhoneContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // Without an onError override, a failure here is not passed on to the view.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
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

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    val info = success.info
                    if (info != null) {
                        mRootView?.setData2(info)
                    }
                }
            }

            override fun onError(response: Response<BaseResponse<Void>>?) {
                // super.onError is called before setError, so the base callback's own handling is
                // kept.
                super.onError(response)
                if (mRootView != null) {
                    mRootView?.setError()
                }

            }
        })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    val info = success.info
                    if (info != null) {
                        mRootView?.setData3(info)
                    }
                }
            }

            override fun onError(response: Response<BaseResponse<Void>>?) {
                // This follows the same order as getData2, but the view is told through setError2
                // instead of setError.
                super.onError(response)
                if (mRootView != null) {
                    mRootView?.setError2()
                }

            }
        })
    }

}
