/*
 * Sends POST requests whose replies parse to LogisticsBean and passes them to the attached
 * LoginContract.View. getData feeds setData and getData2 feeds setData2. The two requests use the
 * same response type, so the only difference in their outcome is which view method receives the
 * bean. Both go to the URL from StringUrlUtils.addString, are tagged with the context, carry the
 * caller's params and complete asynchronously.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.LogisticsBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.LoginContract
import com.zaltetia.yx.util.StringUrlUtils

class LoginPresent(context: Context) : BasePresenter<LoginContract.View>(context),
    LoginContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<LogisticsBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<LogisticsBean>>(mContext) {
            override fun onSuccess(data: BaseResponse<LogisticsBean>?) {
                // A null view, null body or null bean means no update, and a failed request is
                // left to JsonCallback.
                if (mRootView != null && data != null) {
                    data.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<LogisticsBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<LogisticsBean>>(mContext) {
            override fun onSuccess(data: BaseResponse<LogisticsBean>?) {
                // The bean arrives through setData2 here, so the view can tell this reply apart
                // from the one getData sends to setData.
                if (mRootView != null && data != null) {
                    data.data?.let {
                        mRootView?.setData2(it)
                    }
                }
            }
        })
    }

}
