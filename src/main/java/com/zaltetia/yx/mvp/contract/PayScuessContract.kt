/*
 * Binds a view taking one string result to a presenter, typed to that view, whose single getData
 * takes a url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter

interface PayScuessContract {
    interface View : IBaseView {
        fun setData(info: String)
    }

    interface Presenter : IPresenter<PayScuessContract.View> {
        fun getData(url: String, params: HttpParams)
    }

}
