/*
 * Sends three kinds of POST requests for one dialog view and hands each parsed reply to the
 * matching view callback. getData passes the GoodsBean9 payload to setData, while getData2 and
 * getData3 expect no payload and pass the response's info field to setData2 or setData3. Every
 * request is tagged with the presenter's context, so OkGo can cancel them together by that tag.
 * All three share one failure path, setError, so the view cannot tell from it which call failed.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.GoodsBean9
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.DialogHelpContract
import com.zaltetia.yx.util.StringUrlUtils

class DialogHelpPresenter(context: Context): BasePresenter<DialogHelpContract.View>(context),
        DialogHelpContract.Presenter{

    override fun getData(url: String, params: HttpParams) {
        // The request runs asynchronously, and its result arrives later in one of the two
        // callbacks below.
        OkGo.post<BaseResponse<GoodsBean9>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object :
            JsonCallback<BaseResponse<GoodsBean9>>(mContext){
            override fun onSuccess(success: BaseResponse<GoodsBean9>?) {
                if (mRootView != null&&success!=null){
                    // A reply whose data is null triggers neither setData nor setError, so the
                    // view stays unchanged.
                    success.data?.let { mRootView?.setData(it) }
                }
            }
            override fun onError(response: Response<BaseResponse<GoodsBean9>>?) {

                if (mRootView!=null){
                    mRootView?.setError()
                }
            }
        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object :
            JsonCallback<BaseResponse<Void>>(mContext){
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null&&success!=null){
                    // Only info is read here because the body type is Void.
                    success?.info?.let { mRootView?.setData2(it) }
                }
            }

            override fun onError(response: Response<BaseResponse<Void>>?) {
                if (mRootView!=null){
                    mRootView?.setError()
                }
            }
        })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object :
            JsonCallback<BaseResponse<Void>>(mContext){
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null&&success!=null){
                    success?.info?.let { mRootView?.setData3(it) }
                }
            }
            override fun onError(response: Response<BaseResponse<Void>>?) {
                if (mRootView!=null){
                    mRootView?.setError()
                }
            }
        })
    }
}
