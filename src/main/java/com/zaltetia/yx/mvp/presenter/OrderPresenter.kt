/*
 * Fetches a list of PsOrderBean through getData and sends a request with no payload through
 * getData2, handing the results to setData and setData2 on the OrderContract view. Both requests
 * are tagged with mContext and checked against mRootView when the reply arrives. Neither touches
 * any other state, so the two may be in flight at the same time.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.PsOrderBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.OrderContract
import com.zaltetia.yx.util.StringUrlUtils

import java.util.ArrayList

class OrderPresenter(context: Context) : BasePresenter<OrderContract.View>(context),OrderContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<PsOrderBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<PsOrderBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<PsOrderBean>>?) {
                    // Both the view and the response are checked before use; a null at either
                    // point ends the callback with no effect.
                    if (mRootView != null) {
                        if (success != null) {
                            var v = success.data ?: return
                            mRootView?.setData(v)
                        }
                    }
                }
            })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            // Only info is read because the Void type argument means the reply
                            // carries no payload.
                            var v = success.info ?: return
                            mRootView?.setData2(v)
                        }
                    }
                }
            })
    }
}
