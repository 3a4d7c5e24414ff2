/*
 * Runs the network calls behind OrderDetaliContract: each getDataN posts its params to the url
 * passed through StringUrlUtils.addString and hands the reply to the view's setDataN with the same
 * number. getData fetches one DDDeyailBean and getData2 a list of QXBean. getData3, getData4,
 * getData5 and getData7 expect no payload and forward only the reply's info field. The methods
 * share nothing but mContext and mRootView from BasePresenter, so they can be called in any order
 * and each reply is handled on its own.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.DDDeyailBean
import com.zaltetia.yx.bean.QXBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.OrderDetaliContract
import com.zaltetia.yx.util.StringUrlUtils

import java.util.ArrayList

class OrderDetaliPresenter(context: Context) : BasePresenter<OrderDetaliContract.View>(context),OrderDetaliContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // The type argument given here also fixes the type of success.data seen in onSuccess, so
        // it must stay in step with what setData accepts.
        OkGo.post<BaseResponse<DDDeyailBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<DDDeyailBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<DDDeyailBean>?) {
                    // If mRootView is null when the reply arrives, the reply is dropped and
                    // nothing else happens.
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
        OkGo.post<BaseResponse<ArrayList<QXBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<QXBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<QXBean>>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            // A null data field returns here, so setData2 gets no call at all from
                            // this presenter, not even an empty list.
                            var v = success.data ?: return
                            mRootView?.setData2(v)
                        }
                    }
                }
            })
    }

    override fun getData3(url: String, params: HttpParams) {
        // With Void as the type argument there is no payload to read, so the server's info field
        // is the only result forwarded.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            var v = success.info ?: return
                            mRootView?.setData3(v)
                        }
                    }
                }
            })
    }

    /**
     * Follows the same flow as getData3, but the info value goes to setData4.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            var v = success.info ?: return
                            mRootView?.setData4(v)
                        }
                    }
                }
            })
    }

    /**
     * Follows the same info-only flow, this time paired with setData5 on the view.
     */
    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            var v = success.info ?: return
                            mRootView?.setData5(v)
                        }
                    }
                }
            })
    }

    /**
     * Follows the same info-only flow, paired with setData7 on the view.
     */
    override fun getData7(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null) {
                        if (success != null) {
                            var v = success.info ?: return
                            mRootView?.setData7(v)
                        }
                    }
                }
            })
    }
}
