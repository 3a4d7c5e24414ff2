/*
 * Binds a view that accepts a single string to a presenter, typed to that view, which exposes one
 * getData taking a url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter

interface FwBeanContract {
    interface View : IBaseView {
        fun setData(info: String)
    }

    interface Presenter : IPresenter<FwBeanContract.View> {
        fun getData(url: String, params: HttpParams)
    }

}
