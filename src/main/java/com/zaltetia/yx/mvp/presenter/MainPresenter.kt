/*
 * Fetches several independent pieces of data for the main view, each through its own POST request,
 * and hands the decoded result to the matching setter on the attached view. Every method builds
 * the URL with StringUrlUtils.addString, tags the request with mContext, and posts the caller's
 * HttpParams. The view is then called only while mRootView is set. A reply whose payload is null
 * is dropped without telling the view. The methods share no state beyond the context and view held
 * by BasePresenter, so they can be called in any order or at the same time.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.CartNumBean
import com.zaltetia.yx.bean.PSBean
import com.zaltetia.yx.bean.REdBean
import com.zaltetia.yx.bean.TsaBean
import com.zaltetia.yx.bean.VersionBean
import com.zaltetia.yx.bean.WSBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.http.JsonCallback0
import com.zaltetia.yx.mvp.contract.MainContract
import com.zaltetia.yx.util.StringUrlUtils

class MainPresenter(context: Context) : BasePresenter<MainContract.View>(context), MainContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // The tag ties this request to mContext, so OkGo can cancel it together with the other
        // requests under that tag. The type argument decides what the reply body is read into.
        OkGo.post<BaseResponse<VersionBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<VersionBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<VersionBean>?) {
                        // OkGo runs the request asynchronously, so mRootView is checked again when
                        // the reply arrives because the view may have been detached by then. A
                        // null success or a null data ends the handler with no view call.
                        if (mRootView != null && success != null) {
                            val data = success.data
                            if (data != null) {
                                mRootView?.setData(data)
                            }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<CartNumBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<CartNumBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<CartNumBean>?) {
                if (mRootView != null && success != null) {
                    val data = success.data
                    if (data != null) {
                        mRootView?.setData2(data)
                    }

                }
            }
        })
    }

    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<WSBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<WSBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<WSBean>?) {
                if (mRootView != null && success != null) {
                    val data = success.data
                    if (data != null) {
                        mRootView?.setData4(data)
                    }

                }
            }
        })
    }

    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<PSBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<PSBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<PSBean>?) {
                if (mRootView != null && success != null) {
                    val data = success.data
                    if (data != null) {
                        mRootView?.setData5(data)
                    }

                }
            }
        })
    }

    override fun getData6(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<REdBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<REdBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<REdBean>?) {
                if (mRootView != null && success != null) {
                    val data = success.data
                    if (data != null) {
                        mRootView?.setData6(data)
                    }

                }
            }
        })
    }

    override fun getData7(url: String, params: HttpParams) {
        // Unlike the other methods, this one uses JsonCallback0 and forwards the reply's info
        // field instead of data, because the body type Void has no payload.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback0<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    // If info is null the view is not called, even though the request itself
                    // succeeded.
                    val info = success.info
                    if (info != null) {
                        mRootView?.setData7(info)
                    }

                }
            }
        })
    }

    override fun getData8(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<TsaBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<TsaBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<TsaBean>?) {
                if (mRootView != null && success != null) {
                    val data = success.data
                    if (data != null) {
                        mRootView?.setData8(data)
                    }

                }
            }
        })
    }

}
