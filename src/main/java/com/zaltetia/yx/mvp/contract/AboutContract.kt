/*
 * Pairs a View that takes one String with its Presenter, and getData returns nothing, so any
 * result goes back through setData.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter

interface AboutContract {

    interface View : IBaseView {
        fun setData(info: String)

    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
    }
}
