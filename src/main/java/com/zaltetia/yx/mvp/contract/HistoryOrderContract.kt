/*
 * Pairs a view accepting an LSDDX object or a string with a presenter, typed to that view, whose
 * getData and getData2 each take a url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.LSDDX

interface HistoryOrderContract {
    interface View : IBaseView {
        fun setData(info: LSDDX)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<HistoryOrderContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
