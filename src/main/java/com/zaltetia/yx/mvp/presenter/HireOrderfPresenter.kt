/*
 * Posts to a server endpoint and passes the results to the attached HireOrderfContract.View:
 * getData yields a list of HireOrder2Bean, and getData2 yields just the response's info field.
 * Both methods build an OkGo POST on the URL from StringUrlUtils.addString, tag it with the
 * context and add the supplied params. The request runs asynchronously, and the result is
 * forwarded from onSuccess. Neither method depends on the other having been called.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.HireOrder2Bean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HireOrderfContract
import com.zaltetia.yx.util.StringUrlUtils

class HireOrderfPresenter(context: Context) : BasePresenter<HireOrderfContract.View>(context),
    HireOrderfContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HireOrder2Bean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<HireOrder2Bean>>>(mContext) {
            override fun onSuccess(data: BaseResponse<ArrayList<HireOrder2Bean>>?) {
                // If no view is attached when the reply comes back, or the body or its list is
                // null, the result is dropped without a view call.
                if (mRootView != null && data != null) {
                    data.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }

    /**
     * Only onSuccess is overridden here, so a failed request is left to JsonCallback's own
     * handling and the view hears nothing.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(data: BaseResponse<Void>?) {
                if (mRootView != null && data != null) {
                    data.info?.let {
                        mRootView?.setData2(it)
                    }
                }
            }
        })
    }

}
