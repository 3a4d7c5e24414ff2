/*
 * Pairs a view that receives a PayBean through setData and a GYBean through setData2 with a
 * presenter, typed to that view, exposing two url-and-HttpParams request methods.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.GYBean
import com.zaltetia.yx.bean.PayBean

interface HireAddContract {
    interface View : IBaseView {
        fun setData(info: PayBean)
        fun setData2(info: GYBean)
    }

    interface Presenter : IPresenter<HireAddContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
