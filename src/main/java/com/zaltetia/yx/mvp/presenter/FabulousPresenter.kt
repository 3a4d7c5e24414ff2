/*
 * Offers two POST requests to one view. getData fetches a list of FollowBeanX and passes it to
 * setData, while getData2 sends a request whose reply carries no payload and passes its info field
 * to setData2. Both are tagged with the presenter's context, and neither reports failures to the
 * view.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.FollowBeanX
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.FabulousContract
import com.zaltetia.yx.util.StringUrlUtils

class FabulousPresenter(context: Context): BasePresenter<FabulousContract.View>(context), FabulousContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<FollowBeanX>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<FollowBeanX>>>(mContext){
            override fun onSuccess(success: BaseResponse<ArrayList<FollowBeanX>>?) {
                if (mRootView != null&&success!=null){
                    // An empty list is still passed to setData; only a null data is skipped.
                    success.data?.let { mRootView?.setData(it) }
                }
            }
        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext){
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null&&success!=null){
                    success.info?.let { mRootView?.setData2(it) }
                }
            }
        })
    }
}
