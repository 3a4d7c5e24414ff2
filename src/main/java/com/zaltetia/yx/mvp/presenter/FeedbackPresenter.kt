/*
 * Submits the given params in one POST request and, if a view is held and the reply's info field
 * is non-null, passes that info to setData.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.FeedbackContract
import com.zaltetia.yx.util.StringUrlUtils

class FeedbackPresenter(context: Context): BasePresenter<FeedbackContract.View>(context), FeedbackContract.Presenter {

    override  fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext){
            override fun onSuccess(success: BaseResponse<Void>?) {
                // The reply is of type BaseResponse<Void>, so info is the only field this
                // presenter uses.
                if (mRootView != null&&success!=null){
                    success.info?.let { mRootView?.setData(it) }
                }
            }
        })
    }
}
