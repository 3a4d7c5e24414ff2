/*
 * Loads a TGHome object with one POST request and passes the response's data field to the view's
 * setData, skipping the call when no view is held or data is null.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.TGHome
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ExtensionContract
import com.zaltetia.yx.util.StringUrlUtils

class ExtensionPresenter(context: Context): BasePresenter<ExtensionContract.View>(context), ExtensionContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // The type argument BaseResponse<TGHome> is the shape the callback receives in onSuccess.
        OkGo.post<BaseResponse<TGHome>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<TGHome>>(mContext){
            override fun onSuccess(success: BaseResponse<TGHome>?) {
                if (mRootView != null&&success!=null){
                    success.data?.let { mRootView?.setData(it) }
                }
            }
        })
    }
}
