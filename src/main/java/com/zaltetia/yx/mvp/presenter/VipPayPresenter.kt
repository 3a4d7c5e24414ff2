/*
 * Issues POST requests whose results are each routed to a matching view method: the String and
 * WxPayBean results come from the data field, while the Void-typed request forwards info instead.
 * The three calls share no state here and may run in any order; each reply arrives asynchronously
 * and is handled by its own callback.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.WxPayBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.VipPayContract
import com.zaltetia.yx.util.StringUrlUtils

class VipPayPresenter(context: Context) : BasePresenter<VipPayContract.View>(context), VipPayContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<String>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<String>>(mContext) {
                    override fun onSuccess(response: BaseResponse<String>?) {
                        if (mRootView != null && response != null) {
                            // Only a non-null String data reaches setData; an empty string still
                            // passes, because let checks for null alone.
                            response.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<WxPayBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<WxPayBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<WxPayBean>?) {
                        if (mRootView != null && response != null) {
                            // The WxPayBean reaches setData2 only when the view, the response and
                            // its data are all non-null.
                            response.data?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            // A Void body means data is not read; info alone goes to setData3.
                            response.info?.let { mRootView?.setData3(it) }
                        }
                    }
                })
    }
}
