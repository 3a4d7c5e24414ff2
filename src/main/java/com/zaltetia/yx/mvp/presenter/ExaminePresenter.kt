/*
 * Posts params to the url after passing it through StringUrlUtils.addString, then hands the
 * reply's info field to the view's setData when both a view and an info value exist.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ExamineContract
import com.zaltetia.yx.util.StringUrlUtils

class ExaminePresenter(context: Context):BasePresenter<ExamineContract.View>(context), ExamineContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // Tagging with mContext ties the request to that context, so OkGo can cancel it by tag.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext){
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null&&success!=null){
                    success.info?.let { mRootView?.setData(it) }
                }
            }
        })
    }
}
