/*
 * Posts one request whose reply is read as BaseResponse<MyBean> and passes its data to the view's
 * setData. The URL comes from StringUrlUtils.addString and the request is tagged with mContext.
 * Nothing reaches the view when it is detached or when the response or its data is null.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.MyBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.MeContract
import com.zaltetia.yx.util.StringUrlUtils

class MePresenter(context: Context) : BasePresenter<MeContract.View>(context), MeContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<MyBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<MyBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<MyBean>?) {
                if (mRootView != null && success != null) {
                    val data = success.data
                    if (data != null) {
                        mRootView?.setData(data)
                    }

                }
            }
        })
    }
}
