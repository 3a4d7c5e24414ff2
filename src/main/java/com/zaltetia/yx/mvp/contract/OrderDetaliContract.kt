/*
 * Pairs a view with a presenter typed to it. The presenter has six request methods, getData
 * through getData5 and getData7, and each takes a url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.DDDeyailBean
import com.zaltetia.yx.bean.QXBean

import java.util.ArrayList

interface OrderDetaliContract {
    interface View : IBaseView {
        fun setData(info: DDDeyailBean)
        /**
         * Only setData and setData2 take structured types, a DDDeyailBean and a QXBean list.
         * setData3, setData4, setData5 and setData7 each take a plain string, so their names alone
         * tell them apart.
         */
        fun setData2(info: ArrayList<QXBean>)
        fun setData3(info: String)
        fun setData4(info: String)
        fun setData5(info: String)
        fun setData7(info: String)
    }

    interface Presenter : IPresenter<OrderDetaliContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
        fun getData7(url: String, params: HttpParams)
    }

}
