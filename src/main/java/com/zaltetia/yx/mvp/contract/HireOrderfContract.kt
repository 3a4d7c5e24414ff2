/*
 * Pairs a view receiving a HireOrder2Bean list or a string with a presenter typed to that view.
 * The shapes match HireOrderOContract, but the two nested View types are distinct and not
 * interchangeable.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.HireOrder2Bean

import java.util.ArrayList

interface HireOrderfContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<HireOrder2Bean>)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<HireOrderfContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
