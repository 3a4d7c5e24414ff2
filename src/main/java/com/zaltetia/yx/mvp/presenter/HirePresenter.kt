/*
 * Sends POST requests whose replies go to the attached HireContract.View. getData parses a list of
 * HireBean and passes it to setData. getData2 expects no typed payload and passes the reply's info
 * text to setData. Each request goes to the URL from StringUrlUtils.addString, is tagged with the
 * context, carries the caller's params and completes asynchronously in onSuccess.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.HireBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HireContract
import com.zaltetia.yx.util.StringUrlUtils

class HirePresenter(context: Context) : BasePresenter<HireContract.View>(context),
    HireContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HireBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<HireBean>>>(mContext) {
            override fun onSuccess(data: BaseResponse<ArrayList<HireBean>>?) {
                // The null checks cover a view that is no longer attached and an empty reply body.
                // A null list is skipped instead of being sent on as an empty list.
                if (mRootView != null && data != null) {
                    data.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(data: BaseResponse<Void>?) {
                // A reply whose info is null produces no view call at all.
                if (mRootView != null && data != null) {
                    data.info?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }

}
