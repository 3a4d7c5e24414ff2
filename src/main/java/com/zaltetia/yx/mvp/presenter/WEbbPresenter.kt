/*
 * Posts the caller's parameters and, when the request succeeds, hands the response's WeBean data
 * to the view's setData.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.WeBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.WEbbContract
import com.zaltetia.yx.util.StringUrlUtils

class WEbbPresenter (context: Context): BasePresenter<WEbbContract.View>(context), WEbbContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // The url is passed through StringUrlUtils.addString, and tagging with mContext ties the
        // request to that context for OkGo's tag-based cancellation.
        OkGo.post<BaseResponse<WeBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<WeBean>>(mContext){
                    override fun onSuccess(response: BaseResponse<WeBean>?) {
                        // Any null among the view, the response and its data skips the view call.
                        if (mRootView != null && response != null){
                            response.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
