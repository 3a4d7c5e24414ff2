/*
 * Declares a View extending IBaseView that accepts one WeBean, and a Presenter bound to that View
 * through IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.WeBean

interface WEbbContract {
    interface View: IBaseView{
        fun setData(info: WeBean)
    }

    interface Presenter: IPresenter<View>{
        /**
         * The request returns Unit.
         */
        fun getData(url: String,params: HttpParams)
    }
}
