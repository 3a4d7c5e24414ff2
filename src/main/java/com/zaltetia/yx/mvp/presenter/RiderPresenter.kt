/*
 * Drives a rider screen through five POST requests. Their replies are parsed into different
 * BaseResponse types and routed by number to setData through setData5. Each method completes the
 * URL with StringUrlUtils.addString, tags the call with mContext and posts the given params.
 * getData4 is the only one that reads info instead of data, because its payload type is Void. The
 * requests share no state, so replies may arrive in any order, and each one updates only its own
 * setter.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.JDBean
import com.zaltetia.yx.bean.RideBean
import com.zaltetia.yx.bean.ZTBean
import com.zaltetia.yx.bean.ZTBren
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.RiderContract
import com.zaltetia.yx.util.StringUrlUtils

class RiderPresenter(context: Context) : BasePresenter<RiderContract.View>(context), RiderContract.Presenter {
    /**
     * Forwards the RideBean list to setData. An empty list is passed on; a null one is dropped.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<RideBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<RideBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<RideBean>>?) {
                    // Requires an attached view and a parsed body; otherwise the reply is
                    // discarded without notice.
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData(success.data!!)
                        }
                    }
                }
            })
    }

    override fun getData2(url: String, params: HttpParams) {
        // Delivers one JDBean to setData2 when the reply carries it.
        OkGo.post<BaseResponse<JDBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<JDBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<JDBean>?) {
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData2(success.data!!)
                        }
                    }
                }
            })
    }

    override fun getData3(url: String, params: HttpParams) {
        // Parses the reply as ZTBren, a different type from the ZTBean read by getData5, and hands
        // it to setData3.
        OkGo.post<BaseResponse<ZTBren>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ZTBren>>(mContext) {
                override fun onSuccess(success: BaseResponse<ZTBren>?) {
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData3(success.data!!)
                        }
                    }
                }
            })
    }

    override fun getData4(url: String, params: HttpParams) {
        // With a Void payload, the info field is forwarded to setData4, and a reply without info
        // produces no view call.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null) {
                        if (success.info != null) {
                            mRootView?.setData4(success.info!!)
                        }
                    }
                }
            })
    }

    override fun getData5(url: String, params: HttpParams) {
        // Delivers a ZTBean to setData5 when one is present.
        OkGo.post<BaseResponse<ZTBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ZTBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<ZTBean>?) {
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData5(success.data!!)
                        }
                    }
                }
            })
    }
}
