/*
 * Posts the given params to one url and, when the reply has a non-null info field, passes that
 * info to the view's setData; the body type is Void, so no payload is read.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.DialogfffContract
import com.zaltetia.yx.util.StringUrlUtils

class DialogfffPresenter(context: Context): BasePresenter<DialogfffContract.View>(context), DialogfffContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // This callback has no onError override, so a failed request never reaches the view from
        // this presenter.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext){
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null&&success!=null){
                    success.info?.let { mRootView?.setData(it) }
                }
            }
        })
    }
}
