/*
 * Issues two POST requests for the HireAddContract view. getData decodes a PayBean and getData2
 * decodes a GYBean, each taken from the response's data field. Each result goes to setData or
 * setData2, and only when the view is attached and both the response and its data are non-null.
 * Nothing is stored in the presenter, so repeated calls simply start new requests whose results
 * arrive in whatever order the server answers.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.GYBean
import com.zaltetia.yx.bean.PayBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HireAddContract
import com.zaltetia.yx.util.StringUrlUtils

class HireAddPresenter(context: Context) : BasePresenter<HireAddContract.View>(context), HireAddContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<PayBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<PayBean>>(mContext, false) {
                override fun onSuccess(success: BaseResponse<PayBean>?) {

                    // mRootView is checked here and again with ?. below, and a null view means the
                    // payment result is dropped.
                    if (mRootView != null && success != null) {
                        success.data?.let {
                            mRootView?.setData(it)
                        }
                    }

                }

            })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<GYBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<GYBean>>(mContext, false) {
                override fun onSuccess(success: BaseResponse<GYBean>?) {

                    // Same guard as getData: a missing view, response or data skips setData2.
                    if (mRootView != null && success != null) {
                        success.data?.let {
                            mRootView?.setData2(it)
                        }
                    }

                }

            })
    }
}
