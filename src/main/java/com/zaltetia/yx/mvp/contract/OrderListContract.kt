/*
 * Pairs a view receiving a QXBean list or a string with a presenter, typed to that view, whose
 * getData and getData2 each take a url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.QXBean

import java.util.ArrayList

interface OrderListContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<QXBean>)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<OrderListContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
