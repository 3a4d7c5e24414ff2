/*
 * Submits one POST request tagged with the presenter's context and, when a reply arrives with a
 * non-null info field while a view is held, forwards that info to setData.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.DownContract
import com.zaltetia.yx.util.StringUrlUtils

class DownPresenter(context: Context): BasePresenter<DownContract.View>(context), DownContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext){
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null&&success!=null){
                    // A null info or a failed request leaves the view untouched, since no error
                    // callback is overridden.
                    success.info?.let { mRootView?.setData(it) }
                }
            }
        })
    }
}
