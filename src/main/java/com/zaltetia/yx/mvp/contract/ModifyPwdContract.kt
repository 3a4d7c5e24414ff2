/*
 * Binds a view taking one string to a presenter, typed to that view, with one url-and-HttpParams
 * request.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter

interface ModifyPwdContract {
    interface View : IBaseView {
        fun setData(info: String)
    }

    interface Presenter : IPresenter<ModifyPwdContract.View> {
        fun getData(url: String, params: HttpParams)
    }

}
