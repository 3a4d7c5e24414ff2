/*
 * Makes two POST calls with no data, whose info fields go to setData and setData2 respectively.
 * They differ only in their callback class: getData parses through JsonCallback and getData2
 * through JsonCallback0. Any difference in how they treat the response lies in those classes.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.http.JsonCallback0
import com.zaltetia.yx.mvp.contract.CouponDialogContract
import com.zaltetia.yx.util.StringUrlUtils

class CouponDialogPresenter : BasePresenter<CouponDialogContract.View>, CouponDialogContract.Presenter {
    constructor(context: Context) : super(context)

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.info?.let { mRootView?.setData(it) }
                    }

                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback0<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.info?.let { mRootView?.setData2(it)}
                    }
                })
    }
}
