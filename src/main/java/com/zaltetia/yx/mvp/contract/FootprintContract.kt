/*
 * Pairs a view taking a java.util.ArrayList of GooDScBean or a string with a presenter, typed to
 * that view through IPresenter, whose getData and getData2 each take a url and HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.GooDScBean

import java.util.ArrayList

interface FootprintContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<GooDScBean>)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<FootprintContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
