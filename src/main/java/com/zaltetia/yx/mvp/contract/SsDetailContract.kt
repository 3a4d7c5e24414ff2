/*
 * Declares a View extending IBaseView and a Presenter typed to it via IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.SSDbean

interface SsDetailContract {
    interface View: IBaseView{
        /**
         * The two setData overloads differ only in parameter type, so Kotlin picks SSDbean or
         * String by the argument's static type.
         */
        fun setData(info: SSDbean)
        fun setData(info: String)
    }

    interface Presenter: IPresenter<View>{
        /**
         * Both requests return Unit.
         */
        fun getData(url: String,params: HttpParams)
        fun getData2(url: String,params: HttpParams)
    }
}
