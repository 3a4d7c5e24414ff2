/*
 * Posts the caller's parameters to the given endpoint and passes the parsed list of JDmx to the
 * view's setData once the asynchronous request completes.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.JDmx
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.DetailedContract
import com.zaltetia.yx.util.StringUrlUtils

class DetailedPresenter : BasePresenter<DetailedContract.View>, DetailedContract.Presenter {
    constructor(context: Context) : super(context)

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<JDmx>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<JDmx>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<JDmx>>?) {
                        // An empty list still reaches the view, since only a null response or null
                        // data is filtered out, so the view must handle zero entries.
                        success?.data?.let { mRootView?.setData(it) }
                    }

                })
    }
}
