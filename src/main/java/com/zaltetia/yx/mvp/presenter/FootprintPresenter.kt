/*
 * Sends two kinds of POST request through OkGo and hands their decoded results to the attached
 * FootprintContract view. getData expects a list of GooDScBean in the response's data field and
 * passes it to setData. getData2 expects no payload and forwards only the response's info field to
 * setData2. Both requests are tagged with the presenter's context, and the view is reached only
 * from the success callback, after checking that it is still attached.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.GooDScBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.FootprintContract
import com.zaltetia.yx.util.StringUrlUtils

class FootprintPresenter(context: Context) : BasePresenter<FootprintContract.View>(context), FootprintContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // Each call builds a fresh request, and the url argument is first passed through
        // StringUrlUtils.addString before it is used.
        OkGo.post<BaseResponse<ArrayList<GooDScBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<GooDScBean>>>(mContext,false){
                    override fun onSuccess(success: BaseResponse<ArrayList<GooDScBean>>?) {

                        if (mRootView!=null && success!=null) {
                            // A response whose data is null leaves the view untouched, so an empty
                            // success produces no update at all.
                            success.data?.let {
                                mRootView?.setData(it)
                            }
                        }

                    }

                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,false){
                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView!=null && success!=null) {
                            // With a Void body, info is the only value passed on, and a null info
                            // skips setData2.
                            success.info?.let {
                                mRootView?.setData2(it)
                            }
                        }

                    }

                })
    }
}
