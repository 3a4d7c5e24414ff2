/*
 * Pairs a view whose setData and setData2 both take a LogisticsBean with a presenter, typed to
 * that view, offering two url-and-HttpParams request methods.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.LogisticsBean

interface LoginContract {
    interface View : IBaseView {
        fun setData(info: LogisticsBean)
        fun setData2(info: LogisticsBean)
    }

    interface Presenter : IPresenter<LoginContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
