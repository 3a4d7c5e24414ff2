/*
 * Declares an MVP pair: a View extending IBaseView that accepts two String results and one
 * WxPayBean, and a Presenter typed to that View through IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.WxPayBean

interface VipPayContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun setData3(info: String)
        fun setData2(info: WxPayBean)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Each request takes an endpoint URL and OkGo HttpParams and returns Unit.
         */
        fun getData(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
