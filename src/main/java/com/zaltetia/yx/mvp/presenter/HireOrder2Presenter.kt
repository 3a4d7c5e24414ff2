/*
 * Posts params to the given url and passes the response's info field to the HireOrder2Contract
 * view's setData when the view, the response and info are all non-null. The response body is
 * BaseResponse<Void>, so no data payload is decoded.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HireOrder2Contract
import com.zaltetia.yx.util.StringUrlUtils

class HireOrder2Presenter(context: Context) : BasePresenter<HireOrder2Contract.View>(context), HireOrder2Contract.Presenter {
    override fun getData(url: String, params: HttpParams) {

        // The returned request is not kept, so the mContext tag is the only identifier attached to
        // this call once it starts.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,false){
                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView!=null && success!=null) {
                            success.info?.let {
                                mRootView?.setData(it)
                            }
                        }

                    }

                })
    }
}
