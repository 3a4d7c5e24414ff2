/*
 * Sends form-parameter POST requests for one view and hands the decoded results back to it:
 * getData delivers the response's list of strings through setData, and getData2 delivers the
 * response's info through setData2. Both requests run asynchronously through OkGo and are tagged
 * with the presenter's context. Neither calls the view when the view, the response or the needed
 * field is null.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.SSContract
import com.zaltetia.yx.util.StringUrlUtils

import java.util.ArrayList

class SSPresenter(context: Context) : BasePresenter<SSContract.View>(context),SSContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // The generic type here must match the one on the callback, since execute takes a callback
        // of the request's type. Tagging with the context lets OkGo cancel every request carrying
        // that tag at once.
        OkGo.post<BaseResponse<ArrayList<String>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<String>>>(mContext)
                {
                    override fun onSuccess(success: BaseResponse<ArrayList<String>>?) {
                        if (mRootView != null && success != null) {
                            // A response whose data is null never reaches the view.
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
                            // The body is typed Void, so info is the only value read and
                            // forwarded.
                            success.info?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }
}
