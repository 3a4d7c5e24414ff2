/*
 * Pairs a view with a presenter typed to it; the presenter's getData and getData2 take a url and
 * HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.HireBean

import java.util.ArrayList

interface HireContract {
    interface View : IBaseView {
        fun setData(info: String)
        /**
         * Overloads setData by parameter type: a String argument binds to the version above and an
         * ArrayList<HireBean> to this one, so implementers must define both.
         */
        fun setData(info: ArrayList<HireBean>)
    }

    interface Presenter : IPresenter<HireContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
