/*
 * Runs two asynchronous OkGo POST requests for the view. getData decodes a ShareBean3 and passes
 * it to setData, while getData2 forwards only the info field to setData2. Each request skips the
 * view when the view, the response or the forwarded field is null.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.ShareBean3
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.http.JsonCallback0
import com.zaltetia.yx.mvp.contract.ShareContract
import com.zaltetia.yx.util.StringUrlUtils

class SharePresenter(context: Context) : BasePresenter<ShareContract.View>(context),
	ShareContract.Presenter {
	
	override fun getData(url: String, params: HttpParams) {
		OkGo.post<BaseResponse<ShareBean3>>(StringUrlUtils.addString(url))
			.tag(mContext)
			.params(params)
			.execute(object : JsonCallback<BaseResponse<ShareBean3>>(mContext) {
				override fun onSuccess(success: BaseResponse<ShareBean3>?) {
					if (mRootView != null && success != null) {
						success.data?.let { mRootView?.setData(it) }
					}
				}
			})
	}
	
	override fun getData2(url: String, params: HttpParams) {
		OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
			.tag(mContext)
			.params(params)
			.execute(object : JsonCallback0<BaseResponse<Void>>(mContext) {
				override fun onSuccess(success: BaseResponse<Void>?) {
					if (mRootView != null && success != null) {
						success.info?.let { mRootView?.setData2(it) }
					}
				}
			})
	}
	
}
