/*
 * Declares a View extending IBaseView with one String setter, and a Presenter typed to it through
 * IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter

interface WelfareContract {
    interface View: IBaseView{
        fun setData(info: String)
    }

    interface Presenter: IPresenter<View>{
        /**
         * Takes a URL and HttpParams and returns Unit.
         */
        fun getData(url: String,params: HttpParams)
    }
}
