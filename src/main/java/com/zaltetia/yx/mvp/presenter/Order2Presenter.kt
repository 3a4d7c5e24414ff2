/*
 * Handles two requests for the Order2 view. One loads a list of PsOrderBean items into setData,
 * and the other returns only an info value for setData2. Both post the caller's params to the URL
 * from StringUrlUtils.addString and tag the request with mContext.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.PsOrderBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.Order2Contract
import com.zaltetia.yx.util.StringUrlUtils

import java.util.ArrayList

class Order2Presenter(context: Context) : BasePresenter<Order2Contract.View>(context), Order2Contract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<PsOrderBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<PsOrderBean>>>(mContext) {
            override fun onSuccess(success: BaseResponse<ArrayList<PsOrderBean>>?) {
                if (mRootView != null && success != null) {
                    val data = success.data
                    // Only a null list is dropped. An empty list is non-null, so a reply with zero
                    // items still reaches setData and the view receives an empty list.
                    if (data != null) {
                        mRootView?.setData(data)
                    }

                }
            }
        })
    }

    override fun getData2(url: String, params: HttpParams) {
        // Neither method overrides onError, so failures are not forwarded to the view.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    val info = success.info
                    if (info != null) {
                        mRootView?.setData2(info)
                    }

                }
            }
        })
    }

}
