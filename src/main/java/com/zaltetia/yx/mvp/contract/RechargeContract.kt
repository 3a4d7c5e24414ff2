/*
 * Declares a View extending IBaseView that accepts either a String or a WxPayBean, and a Presenter
 * bound to that View through IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.WxPayBean

interface RechargeContract {
    interface View: IBaseView{
        fun setData(info: String)
        fun setData2(info: WxPayBean)
    }

    interface Presenter: IPresenter<View>{
        /**
         * Requests return Unit, so any result must come back some other way.
         */
        fun getData(url: String,params: HttpParams)
        fun getData2(url: String,params: HttpParams)
    }
}
