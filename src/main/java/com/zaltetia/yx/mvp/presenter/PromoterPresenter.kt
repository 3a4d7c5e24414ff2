/*
 * Issues four POST requests for a promoter screen. Each reply is parsed into its own BaseResponse
 * type and delivered to the view setter with the same number. Every request is tagged with
 * mContext, so OkGo can cancel them together by that tag. The methods share no state beyond
 * mContext and mRootView, so they can be called in any order, and their replies arrive in whatever
 * order the server answers.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.CityBean
import com.zaltetia.yx.bean.SCBean
import com.zaltetia.yx.bean.SQBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.PromoterContract
import com.zaltetia.yx.util.StringUrlUtils

class PromoterPresenter(context: Context) : BasePresenter<PromoterContract.View>(context), PromoterContract.Presenter {
    /**
     * With a Void payload, the response's info is forwarded to setData when info is non-null.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // Both checks must pass before the view is touched; a detached view or a
                    // missing body drops the reply.
                    if (mRootView != null && success != null) {
                        if (success.info != null) {
                            mRootView?.setData(success.info!!)
                        }
                    }
                }
            })
    }

    override fun getData2(url: String, params: HttpParams) {
        // Forwards the SQBean list. An empty list still reaches setData2, because only a null list
        // is filtered out.
        OkGo.post<BaseResponse<ArrayList<SQBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<SQBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<SQBean>>?) {
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData2(success.data!!)
                        }
                    }
                }
            })
    }

    override fun getData3(url: String, params: HttpParams) {
        // Follows the same pattern for a CityBean list delivered to setData3. An empty list is
        // passed through here as well.
        OkGo.post<BaseResponse<ArrayList<CityBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<CityBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<CityBean>>?) {
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData3(success.data!!)
                        }
                    }
                }
            })
    }

    override fun getData4(url: String, params: HttpParams) {
        // Delivers a single SCBean to setData4 when the reply carries one.
        OkGo.post<BaseResponse<SCBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<SCBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<SCBean>?) {
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData4(success.data!!)
                        }
                    }
                }
            })
    }
}
