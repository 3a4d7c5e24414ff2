/*
 * Offers two POST requests for the Card1Contract view. getData returns a CardBean payload to
 * setData, and getData2 sends a request with a Void body and returns its info field to setData2.
 * Both go to the URL built by StringUrlUtils.addString and are tagged with the context; neither
 * depends on the other's result.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.CardBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.Card1Contract
import com.zaltetia.yx.util.StringUrlUtils

class Card1Presenter(context: Context) : BasePresenter<Card1Contract.View>(context), Card1Contract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<CardBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<CardBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<CardBean>?) {
                    // The CardBean is shown only when the view is attached and neither the
                    // response nor its data is null.
                    if (mRootView != null && success != null) {
                        success.data?.let { mRootView?.setData(it) }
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
                    // Unlike getData, this reads info because the Void body carries no data; a
                    // null info leaves setData2 uncalled.
                    if (mRootView != null && success != null) {
                        success.info?.let { mRootView?.setData2(it) }
                    }
                }
            })
    }

}
