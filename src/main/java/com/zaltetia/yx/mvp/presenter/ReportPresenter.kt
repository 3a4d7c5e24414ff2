/*
 * Sends two POST requests for a reporting screen and returns the outcome to the view. getData has
 * a Void payload and passes the reply's info field through setData. getData2 reads a list of
 * strings from data and hands it to setData2.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ReportContract
import com.zaltetia.yx.util.StringUrlUtils

class ReportPresenter(context: Context) : BasePresenter<ReportContract.View>(context), ReportContract.Presenter {
    /**
     * Nothing is parsed from data here, so info is the only value the view receives.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null) {
                        if (success.info != null) {
                            mRootView?.setData(success.info!!)
                        }
                    }
                }
            })
    }

    override fun getData2(url: String, params: HttpParams) {
        // An empty list is forwarded unchanged; only a null list is dropped.
        OkGo.post<BaseResponse<ArrayList<String>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<String>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<String>>?) {
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData2(success.data!!)
                        }
                    }
                }
            })
    }
}
