/*
 * Pairs a view that has three string setters and two no-argument error callbacks, setError and
 * setError2, with a presenter typed to that view that has three url-and-HttpParams requests.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter

interface ModifyPhoneContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun setData2(info: String)
        fun setData3(info: String)
        fun setError()
        fun setError2()
    }

    interface Presenter : IPresenter<ModifyPhoneContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }

}
