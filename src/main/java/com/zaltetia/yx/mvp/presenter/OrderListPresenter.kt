/*
 * Issues the two POST requests behind OrderListContract: getData passes a list of QXBean to
 * setData, and getData2, whose reply has no payload, passes the info field to setData2. Replies
 * reach the view only from onSuccess and only while mRootView is non-null. A missing view or a
 * request that never reaches onSuccess therefore leaves the view untouched.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.QXBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.OrderListContract
import com.zaltetia.yx.util.StringUrlUtils

import java.util.ArrayList

class OrderListPresenter(context: Context) : BasePresenter<OrderListContract.View>(context),OrderListContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<QXBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<QXBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<QXBean>>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            // For example, a reply whose data is null returns here, so setData is
                            // not called, not even with an empty list.
                            var v = success.data ?: return
                            mRootView?.setData(v)
                        }
                    }
                }
            })
    }

    override fun getData2(url: String, params: HttpParams) {
        // The Void type argument leaves no payload, so info is the only value sent on to setData2.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            var v = success.info ?: return
                            mRootView?.setData2(v)
                        }
                    }
                }
            })
    }
}
