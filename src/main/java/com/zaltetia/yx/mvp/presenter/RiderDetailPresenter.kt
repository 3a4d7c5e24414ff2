/*
 * Fetches one Detailbean with a single POST and passes it to the view's setData. The address is
 * completed by StringUrlUtils.addString and the request is tagged with mContext. The view is
 * called only when it is attached and the reply's data is non-null.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.Detailbean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.RiderDetailContract
import com.zaltetia.yx.util.StringUrlUtils

class RiderDetailPresenter(context: Context) : BasePresenter<RiderDetailContract.View>(context), RiderDetailContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Detailbean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Detailbean>>(mContext) {
                override fun onSuccess(success: BaseResponse<Detailbean>?) {
                    // A reply without data leaves the view unchanged.
                    if (mRootView != null && success != null) {
                        if (success.data != null) {
                            mRootView?.setData(success.data!!)
                        }
                    }
                }
            })
    }
}
