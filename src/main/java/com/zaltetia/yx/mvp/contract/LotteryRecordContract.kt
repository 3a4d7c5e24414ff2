/*
 * Binds a view accepting a java.util.ArrayList of CJBean to a presenter, typed to that view, with
 * one url-and-HttpParams request.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.CJBean

import java.util.ArrayList

interface LotteryRecordContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<CJBean>)
    }

    interface Presenter : IPresenter<LotteryRecordContract.View> {
        fun getData(url: String, params: HttpParams)
    }

}
