/*
 * Sends two POST requests for the Order3Contract view and hands each reply to the matching view
 * setter: getData delivers a list of PsOrderBean, and getData2 delivers only the reply's info
 * field. Both requests use mContext as their tag and check the mRootView reference inherited from
 * BasePresenter. The calls do not depend on each other, so their replies may come back in any
 * order.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.PsOrderBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.Order3Contract
import com.zaltetia.yx.util.StringUrlUtils

import java.util.ArrayList

class Order3Presenter(context: Context) : BasePresenter<Order3Contract.View>(context), Order3Contract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // Tagging with mContext lets OkGo cancel this request along with any others that carry the
        // same tag.
        OkGo.post<BaseResponse<ArrayList<PsOrderBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<PsOrderBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<PsOrderBean>>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            // If the data field is missing, the callback ends silently, so setData
                            // only ever receives a non-null list.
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
                            var v = success.info ?: return
                            mRootView?.setData2(v)
                        }
                    }
                }
            })
    }
}
