/*
 * Loads data for the attached HomeContract.View over three independent POST requests. getData
 * parses one HomeBean and passes it to setData. getData2 parses a list of HomeGoodsBean for
 * setData2. getData3 discards any payload and passes the reply's info to setData2. Every request
 * goes to the URL from StringUrlUtils.addString, is tagged with the context, carries the caller's
 * params and reports back asynchronously from onSuccess. Calls may overlap, and whichever reply
 * finishes first reaches the view first.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.HomeBean
import com.zaltetia.yx.bean.HomeGoodsBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HomeContract
import com.zaltetia.yx.util.StringUrlUtils

class HomePresenter(context: Context) : BasePresenter<HomeContract.View>(context),
    HomeContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<HomeBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<HomeBean>>(mContext) {
            override fun onSuccess(data: BaseResponse<HomeBean>?) {
                // The null checks cover a view that is no longer attached and an empty reply. A
                // null HomeBean is skipped rather than forwarded.
                if (mRootView != null && data != null) {
                    data.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeGoodsBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<HomeGoodsBean>>>(mContext) {
            override fun onSuccess(data: BaseResponse<ArrayList<HomeGoodsBean>>?) {
                // A null goods list produces no setData2 call, so the view keeps whatever it last
                // showed.
                if (mRootView != null && data != null) {
                    data.data?.let {
                        mRootView?.setData2(it)
                    }
                }
            }
        })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(data: BaseResponse<Void>?) {
                // Only a non-null info value is forwarded. Failures are left to JsonCallback
                // because onError is not overridden.
                if (mRootView != null && data != null) {
                    data.info?.let {
                        mRootView?.setData2(it)
                    }
                }
            }
        })
    }

}
