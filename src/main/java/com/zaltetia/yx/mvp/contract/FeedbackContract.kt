/*
 * Binds a view that accepts one string result to a presenter, typed to that view, with one request
 * method taking a url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter

interface FeedbackContract {
    interface View : IBaseView {
        fun setData(info: String)
    }

    interface Presenter : IPresenter<FeedbackContract.View> {
        fun getData(url: String, params: HttpParams)
    }

}
