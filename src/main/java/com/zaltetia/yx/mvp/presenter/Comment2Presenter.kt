/*
 * Pairs a POST with no data, whose info field goes to setData, with a POST that parses a YxBean
 * and sends it to setData2. Each call is independent and completes asynchronously, so the view
 * cannot rely on the order in which the two results arrive.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.YxBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.Comment2Contract
import com.zaltetia.yx.util.StringUrlUtils

class Comment2Presenter : BasePresenter<Comment2Contract.View>, Comment2Contract.Presenter {
    constructor(context: Context) : super(context)

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                // A null info, a null response or a detached view skips setData entirely.
                success?.info?.let { mRootView?.setData(it) }
            }
        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<YxBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<YxBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<YxBean>?) {
                // An empty YxBean still reaches setData2; only a null response or null data is
                // filtered out.
                success?.data?.let { mRootView?.setData2(it) }
            }

        })
    }
}
