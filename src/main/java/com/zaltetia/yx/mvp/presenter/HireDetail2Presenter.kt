/*
 * Loads an OrderDetailBean3 through getData and a PhoneBean through getData2, forwarding each
 * non-null data payload to the HireDetail2Contract view. getData2 differs from the other request
 * here in two ways. It passes true as the second JsonCallback argument, and it overrides onError
 * so that a failed request calls setError on the view. getData defines no onError, so this class
 * calls no view method when that request fails.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.OrderDetailBean3
import com.zaltetia.yx.bean.PhoneBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HireDetail2Contract
import com.zaltetia.yx.util.StringUrlUtils

class HireDetail2Presenter(context: Context) : BasePresenter<HireDetail2Contract.View>(context), HireDetail2Contract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<OrderDetailBean3>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<OrderDetailBean3>>(mContext,false) {
                    override fun onSuccess(success: BaseResponse<OrderDetailBean3>?) {
                        // When data is null, the view gets neither setData nor any error call.
                        if (mRootView != null && success != null) {
                            success.data?.let {
                                mRootView?.setData(it)
                            }
                        }

                    }

                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<PhoneBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<PhoneBean>>(mContext,true) {
                    override fun onSuccess(success: BaseResponse<PhoneBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let {
                                mRootView?.setData2(it)
                            }
                        }

                    }

                    // onError does not inspect the response, so any failure, including a null
                    // response, leads to setError as long as a view is attached.
                    override fun onError(response: Response<BaseResponse<PhoneBean>>?) {

                        if (mRootView != null) {
                            mRootView?.setError()
                        }

                    }

                })
    }


}
