/*
 * Requests a list of ZJmX entries with a POST of the given HttpParams to the URL produced by
 * StringUrlUtils.addString, and gives the list to the CapitalDetailContract view. The context
 * serves as the request tag, so OkGo can cancel the request by that tag.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.ZJmX
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.CapitalDetailContract
import com.zaltetia.yx.util.StringUrlUtils

import java.util.ArrayList

class CapitalDetailPresenter(context: Context) : BasePresenter<CapitalDetailContract.View>(context), CapitalDetailContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ZJmX>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<ZJmX>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<ZJmX>>?) {
                        // setData receives the list even when it is empty; the call is skipped
                        // when the view is detached or the response or its data is null.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
