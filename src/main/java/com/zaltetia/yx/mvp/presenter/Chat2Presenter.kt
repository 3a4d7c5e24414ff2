/*
 * Posts the caller's parameters to an endpoint and hands the parsed ChartBean payload to the
 * attached view. The single request runs asynchronously through OkGo, and its result comes back
 * only through the view's setData.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.ChartBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.Chat2Contract
import com.zaltetia.yx.util.StringUrlUtils

class Chat2Presenter : BasePresenter<Chat2Contract.View> , Chat2Contract.Presenter{
    constructor(context: Context) : super(context)

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ChartBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ChartBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<ChartBean>?) {
                // A null response, null data or a detached view all end silently here, so the view
                // gets no callback in those cases.
                success?.data?.let { mRootView?.setData(it) }
            }
        })
    }
}
