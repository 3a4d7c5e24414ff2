/*
 * Fetches a HireDetalBean through getData and passes it to the HireDetailContract view's setData.
 * getData2 posts a request that returns no payload and passes the response's info field to
 * setData2. Each method uses the url and params the caller supplies, so the same presenter can
 * serve any endpoint with a matching response shape.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.HireDetalBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HireDetailContract
import com.zaltetia.yx.util.StringUrlUtils

class HireDetailPresenter(context: Context) : BasePresenter<HireDetailContract.View>(context), HireDetailContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<HireDetalBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<HireDetalBean>>(mContext,false){
                    override fun onSuccess(success: BaseResponse<HireDetalBean>?) {

                        if (mRootView!=null && success!=null) {
                            // A successful response whose data is null produces no call, so the
                            // view is not notified.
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
                            // Only info is forwarded, since the Void body carries no data to read.
                            success.info?.let {
                                mRootView?.setData2(it)
                            }
                        }

                    }

                })
    }
}
