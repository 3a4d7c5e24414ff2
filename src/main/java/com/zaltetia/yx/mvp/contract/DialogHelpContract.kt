/*
 * Declares a Presenter with three url-plus-HttpParams requests and a View with three result
 * callbacks: one for a GoodsBean9 and two for Strings.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.GoodsBean9

interface DialogHelpContract {

    interface View : IBaseView {
        fun setData(info: GoodsBean9)
        fun setData2(info: String)

        fun setData3(info: String)

        /**
         * Takes no arguments, so a failure reaches the View without saying which of the three
         * requests caused it.
         */
        fun setError()

    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }
}
