/*
 * Declares a View extending IBaseView that takes a String or an ArrayList of String, and a
 * Presenter typed to that View through IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter

import java.util.ArrayList

interface ReportContract {
    interface View: IBaseView{
        fun setData(info: String)
        fun setData2(info: ArrayList<String>)
    }

    interface Presenter: IPresenter<View>{
        /**
         * Both requests take a URL and OkGo HttpParams and return Unit.
         */
        fun getData(url: String,params: HttpParams)
        fun getData2(url: String,params: HttpParams)
    }
}
