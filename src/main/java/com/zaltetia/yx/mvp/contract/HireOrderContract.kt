/*
 * Pairs a view receiving a HireOrderBean list or a string with a presenter, typed to that view
 * through IPresenter, whose two request methods each take a url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.HireOrderBean

import java.util.ArrayList

interface HireOrderContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<HireOrderBean>)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<HireOrderContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
