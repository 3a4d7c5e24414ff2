/*
 * Fetches a list of BuyInfo items by posting the caller's HttpParams to the URL built by
 * StringUrlUtils.addString, then hands that list to the BuyListContract view. The request is
 * tagged with the context so it can be cancelled by tag.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.BuyInfo
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.BuyListContract
import com.zaltetia.yx.util.StringUrlUtils

import java.util.ArrayList

class BuyListPresenter(context: Context) : BasePresenter<BuyListContract.View>(context), BuyListContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<BuyInfo>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<BuyInfo>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<BuyInfo>>?) {
                        // An empty list is still passed to setData; only a detached view, a null
                        // response or null data stops delivery.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
