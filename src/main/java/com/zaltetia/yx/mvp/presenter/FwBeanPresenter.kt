/*
 * Posts the given params to the url and, on success, passes the response's info field to the
 * FwBeanContract view through setData. The body type is BaseResponse<Void>, so no data payload is
 * read and only info matters.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.FwBeanContract
import com.zaltetia.yx.util.StringUrlUtils

class FwBeanPresenter(context: Context) : BasePresenter<FwBeanContract.View>(context), FwBeanContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,false){
                    override fun onSuccess(success: BaseResponse<Void>?) {

                        // The view, the parsed response and info must all be non-null before
                        // setData runs; otherwise the result is dropped silently.
                        if (mRootView!=null && success!=null) {
                            success.info?.let {
                                mRootView?.setData(it)
                            }
                        }

                    }

                })
    }
}
