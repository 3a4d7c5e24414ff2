/*
 * Sends a single POST with the caller's params and reports the response's info field to the view
 * through setData; the body type is Void, so only info carries a result.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ErrorContract
import com.zaltetia.yx.util.StringUrlUtils

class ErrorPresenter(context: Context): BasePresenter<ErrorContract.View>(context), ErrorContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext){
            override fun onSuccess(success: BaseResponse<Void>?) {
                // Both the view and the response must be non-null before info is read; otherwise
                // the reply is dropped.
                if (mRootView != null&&success!=null){
                    success.info?.let { mRootView?.setData(it) }
                }
            }
        })
    }
}
