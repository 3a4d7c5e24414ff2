/*
 * Declares a View extending IBaseView that accepts a String, ArrayLists of SQBean and CityBean,
 * and one SCBean, with a Presenter typed to that View via IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.CityBean
import com.zaltetia.yx.bean.SCBean
import com.zaltetia.yx.bean.SQBean

import java.util.ArrayList

interface PromoterContract {
    interface View : IBaseView {
        fun setData(info: String)
        /**
         * Lists arrive as java.util.ArrayList, a mutable type, so an implementer can modify the
         * list it receives.
         */
        fun setData2(info: ArrayList<SQBean>)
        fun setData3(info: ArrayList<CityBean>)
        fun setData4(info: SCBean)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Every request takes a URL plus OkGo HttpParams and returns Unit.
         */
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
    }
}
