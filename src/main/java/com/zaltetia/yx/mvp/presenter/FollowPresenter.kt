/*
 * Runs two independent POST requests against the same view. getData loads a FollowBeanX list into
 * setData, and getData2 posts with no expected payload and passes the reply's info to setData2.
 * The two calls can be made in any order, and their replies may also arrive in any order, since
 * each is handled in its own asynchronous callback.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.FollowBeanX
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.FollowContract
import com.zaltetia.yx.util.StringUrlUtils

class FollowPresenter(context: Context): BasePresenter<FollowContract.View>(context), FollowContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<FollowBeanX>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<FollowBeanX>>>(mContext){
            override fun onSuccess(success: BaseResponse<ArrayList<FollowBeanX>>?) {
                if (mRootView != null&&success!=null){
                    success.data?.let { mRootView?.setData(it) }
                }
            }
        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext){
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null&&success!=null){
                    // A null info skips setData2 and gives the view no other signal.
                    success.info?.let { mRootView?.setData2(it) }
                }
            }
        })
    }
}
