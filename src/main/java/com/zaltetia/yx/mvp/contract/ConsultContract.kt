/*
 * Declares a Presenter with four url-plus-HttpParams requests and a View with four typed
 * callbacks: a ToppicBean list, a ConsultBean, a String and a TsaBean.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.ConsultBean
import com.zaltetia.yx.bean.ToppicBean
import com.zaltetia.yx.bean.TsaBean

interface ConsultContract {

    interface View : IBaseView {
        fun setData(info: ArrayList<ToppicBean>)

         fun setData2(info: ConsultBean)

          fun setData3(info: String)

          fun setData4(info:TsaBean)

        /**
         * Takes no arguments, so the View learns only that something failed, not which of the four
         * requests failed or why.
         */
        fun setError()
    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
    }
}
