/*
 * Posts the given form parameters to the URL built by StringUrlUtils.addString. When a response
 * arrives, it forwards the response's info field to the view's setData. The body is typed Void, so
 * nothing else is read.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ShareDialogContract
import com.zaltetia.yx.util.StringUrlUtils

class ShareDialogPresenter(context: Context) : BasePresenter<ShareDialogContract.View>(context),
	ShareDialogContract.Presenter {
	
	override fun getData(url: String, params: HttpParams) {
		OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
			.tag(mContext)
			.params(params)
			.execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
				override fun onSuccess(success: BaseResponse<Void>?) {
					if (mRootView != null && success != null) {
						// The view is not called when info is null.
						success.info?.let { mRootView?.setData(it) }
					}
				}
			})
	}
	
}
