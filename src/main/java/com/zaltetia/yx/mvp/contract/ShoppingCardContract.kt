/*
 * Declares a View extending IBaseView that takes an ArrayList of ShopCardBean or a String, and a
 * Presenter bound to that View through IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.ShopCardBean

import java.util.ArrayList

interface ShoppingCardContract {
    interface View: IBaseView{
        fun setData(info: ArrayList<ShopCardBean>)
        fun setData2(info: String)
    }

    interface Presenter: IPresenter<View>{
        /**
         * Each request takes a URL plus OkGo HttpParams and returns Unit.
         */
        fun getData(url: String,params: HttpParams)
        fun getData2(url: String,params: HttpParams)
    }
}
