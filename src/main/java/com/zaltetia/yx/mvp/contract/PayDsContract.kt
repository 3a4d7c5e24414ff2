/*
 * Pairs a view taking a string, a WxPayBean or another string with a presenter typed to that view.
 * setData and setData3 share the String type, so only their names tell them apart.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.WxPayBean

interface PayDsContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun setData2(info: WxPayBean)
        fun setData3(info: String)
    }

    interface Presenter : IPresenter<PayDsContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }

}
