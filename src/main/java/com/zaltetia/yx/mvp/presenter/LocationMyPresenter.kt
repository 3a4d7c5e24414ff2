/*
 * Sends one POST to the URL from StringUrlUtils.addString, tagged with the context and carrying
 * the caller's params. When it succeeds, it hands the reply's info field to the attached
 * LocationMyContract.View through setData.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.LocationMyContract
import com.zaltetia.yx.util.StringUrlUtils

class LocationMyPresenter(context: Context) : BasePresenter<LocationMyContract.View>(context),
    LocationMyContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(data: BaseResponse<Void>?) {
                // The reply is asynchronous, so the view may already be gone. In that case, or
                // when the body or info is null, no view call happens.
                if (mRootView != null && data != null) {
                    data.info?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }

}
