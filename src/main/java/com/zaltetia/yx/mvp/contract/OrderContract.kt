/*
 * Pairs a view receiving a PsOrderBean list or a string with a presenter typed to that view.
 * Order2Contract and Order3Contract declare the same member shapes.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.PsOrderBean

import java.util.ArrayList

interface OrderContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<PsOrderBean>)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<OrderContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
