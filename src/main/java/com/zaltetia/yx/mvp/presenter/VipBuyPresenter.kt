/*
 * Posts the caller's parameters and, when the request succeeds, passes the response's data, a list
 * of VipBeanX, to the view's setData.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.VipBeanX
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.VipBuyContract
import com.zaltetia.yx.util.StringUrlUtils

import java.util.ArrayList

class VipBuyPresenter(context: Context) : BasePresenter<VipBuyContract.View>(context), VipBuyContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // Tagging with mContext lets OkGo cancel this request by that tag; the url goes through
        // StringUrlUtils.addString before use.
        OkGo.post<BaseResponse<ArrayList<VipBeanX>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<VipBeanX>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<ArrayList<VipBeanX>>?) {
                        // With a null view, response or data, the view gets no call; an empty list
                        // is still forwarded, since only null is filtered.
                        if (mRootView != null && response != null) {
                            response.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
