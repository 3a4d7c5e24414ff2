/*
 * Loads two kinds of result for one view through asynchronous OkGo POST requests tagged with the
 * context. getData decodes a list of SortBean for setData, and getData2 decodes a single SortBean2
 * for setData2. The two requests are independent, so their callbacks may arrive in either order.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.SortBean
import com.zaltetia.yx.bean.SortBean2
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.SortContract
import com.zaltetia.yx.util.StringUrlUtils

class SortPresenter(context: Context) : BasePresenter<SortContract.View>(context),
	SortContract.Presenter {
	
	override fun getData(url: String, params: HttpParams) {
		OkGo.post<BaseResponse<java.util.ArrayList<SortBean>>>(StringUrlUtils.addString(url))
			.tag(mContext)
			.params(params)
			.execute(object : JsonCallback<BaseResponse<java.util.ArrayList<SortBean>>>(mContext) {
				override fun onSuccess(success: BaseResponse<java.util.ArrayList<SortBean>>?) {
					if (mRootView != null && success != null) {
						// Only a non-null list is passed on; an empty list still reaches setData.
						success.data?.let { mRootView?.setData(it) }
					}
				}
			})
	}
	
	override fun getData2(url: String, params: HttpParams) {
		OkGo.post<BaseResponse<SortBean2>>(StringUrlUtils.addString(url))
			.tag(mContext)
			.params(params)
			.execute(object : JsonCallback<BaseResponse<SortBean2>>(mContext) {
				override fun onSuccess(success: BaseResponse<SortBean2>?) {
					if (mRootView != null && success != null) {
						// Only a non-null SortBean2 is passed on; otherwise setData2 is not
						// called.
						success.data?.let { mRootView?.setData2(it) }
					}
				}
			})
	}
}
