/*
 * Sends one POST to the URL from StringUrlUtils.addString, tagged with the context and carrying
 * the caller's params. The reply is parsed as a list of CJBean and passed to the attached
 * LotteryRecordContract.View through setData.
 */
package com.zaltetia.yx.mvp.presenter

import android.content.Context

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.BasePresenter
import com.zaltetia.yx.bean.CJBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.LotteryRecordContract
import com.zaltetia.yx.util.StringUrlUtils

class LotteryRecordPresenter(context: Context) : BasePresenter<LotteryRecordContract.View>(context),
    LotteryRecordContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<CJBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<CJBean>>>(mContext) {
            override fun onSuccess(data: BaseResponse<ArrayList<CJBean>>?) {
                // If the view has gone, or the body or list is null, nothing is delivered. An
                // empty list that is not null is still forwarded.
                if (mRootView != null && data != null) {
                    data.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }
}
