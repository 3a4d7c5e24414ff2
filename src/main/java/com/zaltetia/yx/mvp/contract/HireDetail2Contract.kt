/*
 * Pairs a view taking an OrderDetailBean3, a PhoneBean or a no-argument setError call with a
 * presenter, typed to that view, offering two url-and-HttpParams requests.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.OrderDetailBean3
import com.zaltetia.yx.bean.PhoneBean

interface HireDetail2Contract {
    interface View : IBaseView {
        fun setData(info: OrderDetailBean3)
        fun setData2(info: PhoneBean)
         fun setError()
    }

    interface Presenter : IPresenter<HireDetail2Contract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
