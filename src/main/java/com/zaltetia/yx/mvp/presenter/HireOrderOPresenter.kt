/*
 * Retrieves a list of HireOrder2Bean through getData and a payload-free result through getData2,
 * sending them to the HireOrderOContract view's setData and setData2. Both requests are tagged
 * with mContext and use JsonCallback with false as its second argument. Neither overrides onError,
 * so only successful responses reach the view from this class.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.HireOrder2Bean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HireOrderOContract
import com.zaltetia.yx.util.StringUrlUtils

class HireOrderOPresenter(context: Context) : BasePresenter<HireOrderOContract.View>(context), HireOrderOContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HireOrder2Bean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HireOrder2Bean>>>(mContext,false){
                    override fun onSuccess(success: BaseResponse<ArrayList<HireOrder2Bean>>?) {

                        if (mRootView!=null && success!=null) {
                            // An empty list is still non-null and is passed on, so only a null
                            // data field skips setData.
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
                            // A null info skips setData2 even when the request itself succeeded.
                            success.info?.let {
                                mRootView?.setData2(it)
                            }
                        }

                    }

                })
    }
}
