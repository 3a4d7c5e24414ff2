/*
 * Queries the server with POST requests and feeds the replies to the attached
 * HistoryOrderContract.View. getData parses a single LSDDX object into setData. getData2 parses no
 * payload and sends only the reply's info to setData2. Both requests use the URL from
 * StringUrlUtils.addString, are tagged with the context for cancellation, include the given params
 * and deliver their result asynchronously through onSuccess.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.LSDDX
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HistoryOrderContract
import com.zaltetia.yx.util.StringUrlUtils

class HistoryOrderPresenter(context: Context) : BasePresenter<HistoryOrderContract.View>(context),
    HistoryOrderContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<LSDDX>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<LSDDX>>(mContext) {
            override fun onSuccess(data: BaseResponse<LSDDX>?) {
                // A response that arrives after the view is gone, or one with a null body or null
                // data, updates nothing.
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
                // The Void body type means info is the only value this reply can carry to the
                // view.
                if (mRootView != null && data != null) {
                    data.info?.let {
                        mRootView?.setData2(it)
                    }
                }
            }
        })
    }

}
