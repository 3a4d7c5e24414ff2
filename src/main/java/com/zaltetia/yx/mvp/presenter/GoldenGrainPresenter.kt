/*
 * Requests a JLSC object from one endpoint and a payload-free result from another, passing each to
 * the GoldenGrainContract view. getData delivers the response's data to setData, while getData2
 * delivers only the info field to setData2. The two calls are independent, so neither needs the
 * other to have run, and each reaches the view only from its success callback after confirming
 * that the view is still attached.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.JLSC
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.GoldenGrainContract
import com.zaltetia.yx.util.StringUrlUtils

class GoldenGrainPresenter(context: Context) : BasePresenter<GoldenGrainContract.View>(context),GoldenGrainContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<JLSC>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<JLSC>>(mContext,false){
                    override fun onSuccess(success: BaseResponse<JLSC>?) {

                        if (mRootView!=null && success!=null) {
                            // A null data field means setData is never called for this response.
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
                            // For Void responses info is the only value passed on, and a null info
                            // means setData2 is never called.
                            success.info?.let {
                                mRootView?.setData2(it)
                            }
                        }

                    }

                })
    }
}
