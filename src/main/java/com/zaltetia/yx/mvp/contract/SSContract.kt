/*
 * Declares a View extending IBaseView that takes an ArrayList of String or a single String, and a
 * Presenter typed to it via IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter

import java.util.ArrayList

interface SSContract {
    interface View: IBaseView{
        fun setData(info: ArrayList<String>)
        fun setData2(info: String)
    }

    interface Presenter: IPresenter<View>{
        /**
         * Each request takes a URL and OkGo HttpParams and returns Unit.
         */
        fun getData(url: String,params: HttpParams)
        fun getData2(url: String,params: HttpParams)
    }
}
