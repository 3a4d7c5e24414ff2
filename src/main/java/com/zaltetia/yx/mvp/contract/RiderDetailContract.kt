/*
 * Declares a View extending IBaseView that accepts one Detailbean, and a Presenter typed to that
 * View through IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.Detailbean

interface RiderDetailContract {
    interface View : IBaseView {
        fun setData(info: Detailbean)
    }

    interface Presenter : IPresenter<View> {
        /**
         * The request returns Unit.
         */
        fun getData(url: String, params: HttpParams)
    }
}
