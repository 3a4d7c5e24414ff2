/*
 * Pairs a view accepting a JLSC object or a string with a presenter, parameterized on that view,
 * whose two request methods each take a url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.JLSC

interface GoldenGrainContract {
    interface View : IBaseView {
        fun setData(info: JLSC)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<GoldenGrainContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
