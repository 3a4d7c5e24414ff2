/*
 * Fetches a list of ShopCardBean items and sends a second, data-less request, both as asynchronous
 * OkGo POSTs tagged with the context. getData passes the decoded list to setData, and getData2
 * passes the response's info to setData2.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.ShopCardBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ShoppingCardContract
import com.zaltetia.yx.util.StringUrlUtils

class ShoppingCardPresenter(context: Context) : BasePresenter<ShoppingCardContract.View>(context),
	ShoppingCardContract.Presenter {
	
	override fun getData(url: String, params: HttpParams) {
		OkGo.post<BaseResponse<java.util.ArrayList<ShopCardBean>>>(StringUrlUtils.addString(url))
			.tag(mContext)
			.params(params)
			.execute(object :
				JsonCallback<BaseResponse<java.util.ArrayList<ShopCardBean>>>(mContext) {
				override fun onSuccess(success: BaseResponse<java.util.ArrayList<ShopCardBean >>?) {
					if (mRootView != null && success != null) {
						// The list is handed to the view as decoded, without filtering, so an
						// empty but non-null list still reaches setData.
						success.data?.let { mRootView?.setData(it) }
					}
				}
			})
	}
	
	override fun getData2(url: String, params: HttpParams) {
		OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
			.tag(mContext)
			.params(params)
			.execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
				override fun onSuccess(success: BaseResponse<Void>?) {
					if (mRootView != null && success != null) {
						// This runs only when the view, the response and info are all present.
						success.info?.let { mRootView?.setData2(it) }
					}
				}
			})
	}
	
}
