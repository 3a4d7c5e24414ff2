/*
 * Four independent POST calls feed the attached view: a ToppicBean list to setData, a ConsultBean
 * to setData2, an info field to setData3 and a TsaBean to setData4. Each runs asynchronously and
 * is tagged with the context. Results reach the view only when both the response and the field
 * read are non-null. getData3 is the only call that also reports failure, through setError.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.ConsultBean
import com.zaltetia.yx.bean.ToppicBean
import com.zaltetia.yx.bean.TsaBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ConsultContract
import com.zaltetia.yx.util.StringUrlUtils

class ConsultPresenter : BasePresenter<ConsultContract.View>, ConsultContract.Presenter {

    constructor(context: Context) : super(context)

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ToppicBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<ToppicBean>>>(mContext) {
            override fun onSuccess(success: BaseResponse<ArrayList<ToppicBean>>?) {
                success?.data?.let { mRootView?.setData(it) }
            }

        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ConsultBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ConsultBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<ConsultBean>?) {
                success?.data?.let { mRootView?.setData2(it) }
            }

        })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                // A successful response with a null info reaches neither setData3 nor setError, so
                // the view gets no callback at all.
                success?.info?.let { mRootView?.setData3(it) }
            }

            // Calling super first keeps whatever error handling JsonCallback does before the view
            // is told through setError. The other three calls give the view no error signal.
            override fun onError(response: Response<BaseResponse<Void>>?) {
                super.onError(response)
                mRootView?.setError()
            }
        })
    }

    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<TsaBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<TsaBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<TsaBean>?) {
                success?.data?.let { mRootView?.setData4(it) }
            }
        })
    }
}
