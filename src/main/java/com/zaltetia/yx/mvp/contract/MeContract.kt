/*
 * Binds a view receiving a MyBean to a presenter, typed to that view, whose single getData takes a
 * url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.MyBean

interface MeContract {
    interface View : IBaseView {
        fun setData(info: MyBean)
    }

    interface Presenter : IPresenter<MeContract.View> {
        fun getData(url: String, params: HttpParams)
    }

}
