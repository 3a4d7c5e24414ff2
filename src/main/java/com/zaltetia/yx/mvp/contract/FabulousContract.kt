/*
 * Pairs a view with a presenter typed to it through IPresenter: the presenter's getData and
 * getData2 each take a url and OkGo HttpParams, and the view accepts a FollowBeanX list or a
 * string.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.FollowBeanX

import java.util.ArrayList

interface FabulousContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<FollowBeanX>)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<FabulousContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

}
