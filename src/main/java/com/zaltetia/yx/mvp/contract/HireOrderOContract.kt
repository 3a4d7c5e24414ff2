/*
 * Pairs a view receiving a HireOrder2Bean list or a string with a presenter typed to that view.
 * HireOrderfContract declares the same member shapes under its own types.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.HireOrder2Bean

import java.util.ArrayList

interface HireOrderOContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<HireOrder2Bean>)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<HireOrderOContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
