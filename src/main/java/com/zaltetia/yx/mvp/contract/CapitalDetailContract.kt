/*
 * Links a single request method on the Presenter to a View callback that takes an ArrayList of
 * ZJmX entries.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.ZJmX

interface CapitalDetailContract {

    interface View : IBaseView {
        fun setData(info: ArrayList<ZJmX>)

    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
    }
}
