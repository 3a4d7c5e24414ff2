/*
 * Declares two request methods on the Presenter, each taking a url and HttpParams, and a View with
 * two callbacks, one for a CardBean and one for a plain String.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.CardBean

interface Card1Contract {

    interface View : IBaseView {
        fun setData(info: CardBean)

        fun setData2(info: String)

    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)

        fun getData2(url: String, params: HttpParams)
    }
}
