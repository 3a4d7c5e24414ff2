/*
 * Backs one view with four independent POST requests. Each is sent through OkGo to the caller's
 * URL passed through StringUrlUtils.addString, carries the caller's form parameters and is tagged
 * with the presenter's context. Results flow back only through onSuccess: getData and getData2
 * deliver lists of HomeGoodsBean and ShopBean to setData and setData2, getData3 delivers the info
 * field to setData3, and getData4 delivers an OrderInfoBean to setData4. The calls share no state
 * beyond the context and the view, so they may be issued in any order.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.HomeGoodsBean
import com.zaltetia.yx.bean.OrderInfoBean
import com.zaltetia.yx.bean.ShopBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ShopContract
import com.zaltetia.yx.util.StringUrlUtils

class ShopPresenter(context: Context) : BasePresenter<ShopContract.View>(context),
	ShopContract.Presenter {
	
	override fun getData(url: String, params: HttpParams) {
		OkGo.post<BaseResponse<java.util.ArrayList<HomeGoodsBean>>>(StringUrlUtils.addString(url))
			.tag(mContext)
			.params(params)
			.execute(object :
				JsonCallback<BaseResponse<java.util.ArrayList<HomeGoodsBean>>>(mContext) {
				override fun onSuccess(success: BaseResponse<java.util.ArrayList<HomeGoodsBean>>?) {
					if (mRootView != null && success != null) {
						success.data?.let { mRootView?.setData(it) }
					}
				}
			})
	}
	
	override fun getData2(url: String, params: HttpParams) {
		OkGo.post<BaseResponse<java.util.ArrayList<ShopBean>>>(StringUrlUtils.addString(url))
			.tag(mContext)
			.params(params)
			.execute(object : JsonCallback<BaseResponse<java.util.ArrayList<ShopBean>>>(mContext) {
				override fun onSuccess(success: BaseResponse<java.util.ArrayList<ShopBean>>?) {
					if (mRootView != null && success != null) {
						success.data?.let { mRootView?.setData2(it) }
					}
				}
			})
	}
	
	override fun getData3(url: String, params: HttpParams) {
		OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
			.tag(mContext)
			.params(params)
			.execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
				override fun onSuccess(success: BaseResponse<Void>?) {
					if (mRootView != null && success != null) {
						// getData3 expects no data body, so only info is read.
						success.info?.let { mRootView?.setData3(it) }
					}
				}
			})
	}
	
	override fun getData4(url: String, params: HttpParams) {
		OkGo.post<BaseResponse<OrderInfoBean>>(StringUrlUtils.addString(url))
			.tag(mContext)
			.params(params)
			.execute(object : JsonCallback<BaseResponse<OrderInfoBean>>(mContext) {
				override fun onSuccess(success: BaseResponse<OrderInfoBean>?) {
					if (mRootView != null && success != null) {
						// A null OrderInfoBean leaves the view uncalled.
						success.data?.let { mRootView?.setData4(it) }
					}
				}
			})
	}
}
