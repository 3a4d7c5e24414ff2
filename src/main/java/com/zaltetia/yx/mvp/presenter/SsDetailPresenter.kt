/*
 * Issues two asynchronous OkGo POST requests for one view, each with the caller's form parameters
 * and the URL from StringUrlUtils.addString, and each tagged with the context. getData decodes an
 * SSDbean and passes it to setData. getData2 expects no data body and passes the info field, also
 * through setData.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.SSDbean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.SsDetailContract
import com.zaltetia.yx.util.StringUrlUtils

class SsDetailPresenter (context: Context):BasePresenter<SsDetailContract.View>(context),SsDetailContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<SSDbean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<SSDbean>>(mContext)
                {
                    override fun onSuccess(success: BaseResponse<SSDbean>?) {
                        if (mRootView != null && success != null) {
                            // A null SSDbean is dropped silently, so the view gets no call for
                            // that case.
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext)
                {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            // This goes to setData, the same view method name used for the
                            // SSDbean, not to a separate setData2.
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

}
