/*
 * Pairs a view accepting a HireDetalBean or a string with a presenter, parameterized on that view,
 * whose getData and getData2 each take a url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.HireDetalBean

interface HireDetailContract {
    interface View : IBaseView {
        fun setData(info: HireDetalBean)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<HireDetailContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
