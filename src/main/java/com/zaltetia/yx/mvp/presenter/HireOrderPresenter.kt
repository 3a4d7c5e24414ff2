/*
 * Posts to a server endpoint and hands the parsed results to the attached HireOrderContract.View:
 * getData delivers a list of HireOrderBean, and getData2 delivers only the response's info field.
 * Both methods build an asynchronous OkGo POST to the URL returned by StringUrlUtils.addString,
 * tag it with the context, attach the caller's params and forward the result from onSuccess. The
 * two calls share no state and can be made in any order.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.HireOrderBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HireOrderContract
import com.zaltetia.yx.util.StringUrlUtils

class HireOrderPresenter(context: Context) : BasePresenter<HireOrderContract.View>(context),
    HireOrderContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // Tagging with mContext groups this request under the context, so OkGo can cancel it by
        // that tag.
        OkGo.post<BaseResponse<ArrayList<HireOrderBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<HireOrderBean>>>(mContext) {
            override fun onSuccess(data: BaseResponse<ArrayList<HireOrderBean>>?) {
                // The response arrives asynchronously, so nothing reaches the view when mRootView
                // is null, the body is null, or its data list is null.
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
                if (mRootView != null && data != null) {
                    // The Void type means no payload is parsed, so a non-null info value is the
                    // only thing forwarded.
                    data.info?.let {
                        mRootView?.setData2(it)
                    }
                }
            }
        })
    }

}
