/*
 * Runs two independent POST requests for the ApplyContract view. getData expects a YXShBean and
 * delivers it through setData, while getData2 expects a WorkBean2 and delivers it through
 * setData2. Both build the URL with StringUrlUtils.addString and tag the request with the context
 * so OkGo can cancel it by that tag. They share no state, so either may be called first.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.WorkBean2
import com.zaltetia.yx.bean.YXShBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ApplyContract
import com.zaltetia.yx.util.StringUrlUtils

class ApplyPresenter(context: Context) : BasePresenter<ApplyContract.View>(context), ApplyContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<YXShBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<YXShBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<YXShBean>?) {
                        // The data payload is forwarded only when the view is attached and both
                        // the response and its data are non-null; otherwise the result is dropped.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<WorkBean2>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<WorkBean2>>(mContext) {
                    override fun onSuccess(success: BaseResponse<WorkBean2>?) {
                        // Same guard as getData, but the WorkBean2 goes to setData2 so the view
                        // can tell the two replies apart.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }

}
