/*
 * Pairs a view that has two string setters and a no-argument setError with a presenter, typed to
 * that view, offering getData and getData2 on a url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter

interface ModifyPayPwdContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun setData2(info: String)
        fun setError()
    }

    interface Presenter : IPresenter<ModifyPayPwdContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
