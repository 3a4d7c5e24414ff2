/*
 * Fetches an SJBean through two POST calls that parse the same type and differ only in the view
 * method they feed, setData or setData2. The view keeps the two results apart by which callback
 * fires, not by content. The URL and parameters each caller passes decide what each call returns.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.SJBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.DataAnalysisContract
import com.zaltetia.yx.util.StringUrlUtils

class DataAnalysisPresenter : BasePresenter<DataAnalysisContract.View>, DataAnalysisContract.Presenter {
    constructor(context: Context) : super(context)

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<SJBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<SJBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<SJBean>?) {
                        success?.data?.let { mRootView?.setData(it) }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<SJBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<SJBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<SJBean>?) {
                        // A null response, null data or a detached view leaves setData2 uncalled;
                        // no error reaches the view from either call.
                        success?.data?.let { mRootView?.setData2(it) }
                    }

                })
    }
}
