/*
 * Binds a Presenter whose getData takes a url and HttpParams to a View that receives an ArrayList
 * of BuyInfo items.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.BuyInfo

interface BuyListContract {

    interface View : IBaseView {
        fun setData(info: ArrayList<BuyInfo>)

    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
    }
}
