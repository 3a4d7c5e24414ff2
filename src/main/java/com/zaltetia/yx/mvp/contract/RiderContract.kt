/*
 * Declares a View extending IBaseView that accepts an ArrayList of RideBean, a ZTBren, a JDBean, a
 * ZTBean and a String. It pairs that View with a Presenter typed to it through IPresenter. The
 * Presenter declares five URL-plus-HttpParams requests.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.JDBean
import com.zaltetia.yx.bean.RideBean
import com.zaltetia.yx.bean.ZTBean
import com.zaltetia.yx.bean.ZTBren

import java.util.ArrayList

interface RiderContract {
    interface View : IBaseView {
        /**
         * The rides arrive as a mutable java.util.ArrayList.
         */
        fun setData(info: ArrayList<RideBean>)
        fun setData3(info: ZTBren)
        fun setData2(info: JDBean)
        fun setData5(info: ZTBean)
        fun setData4(info: String)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Members are overridden by name, so their out-of-sequence order here has no effect on
         * implementers.
         */
        fun getData(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
    }
}
