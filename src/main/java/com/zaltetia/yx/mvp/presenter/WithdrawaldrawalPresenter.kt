/*
 * Runs two separate POST requests for one view: one expects a ShopMAngerBean in data and hands it
 * to setData, the other expects a Void body and hands info to setData2. They share no state and
 * can be called in either order; each result arrives asynchronously after its own request.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.ShopMAngerBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.WithdrawaldrawalContract
import com.zaltetia.yx.util.StringUrlUtils

class WithdrawaldrawalPresenter (context: Context):BasePresenter<WithdrawaldrawalContract.View>(context), WithdrawaldrawalContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ShopMAngerBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ShopMAngerBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<ShopMAngerBean>?) {
                        if (mRootView != null && response != null) {
                            // Data is forwarded only when the view, the response and data are all
                            // non-null.
                            response.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            // Same guard as getData, but on info, since a Void-typed data can only
                            // ever be null.
                            response.info?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }


}
