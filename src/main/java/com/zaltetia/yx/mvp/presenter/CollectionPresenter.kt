/*
 * Makes two POST calls for the attached view. One loads a list of GooDScBean; the other sends an
 * action whose response has no data and passes back only its info field. Both route their result
 * to setData, so the view needs an overload for each type.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.GooDScBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.CollectionContract
import com.zaltetia.yx.util.StringUrlUtils

class CollectionPresenter : BasePresenter<CollectionContract.View>, CollectionContract.Presenter {
    constructor(context: Context) : super(context)

    override fun getData(url: String, params: HttpParams) {
        // The request is tagged with the context, so OkGo can cancel it by that tag. The URL is
        // first passed through StringUrlUtils.addString.
        OkGo.post<BaseResponse<ArrayList<GooDScBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<GooDScBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<GooDScBean>>?) {
                        success?.data?.let { mRootView?.setData(it) }
                    }

                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                // Only info is read, because the Void type parameter gives data nothing to hold.
                // If info is null, the view is not told.
                success?.info?.let { mRootView?.setData(it) }
            }
        })
    }
}
