/*
 * Pairs a view with a presenter typed to it that has three url-and-HttpParams request methods; the
 * view accepts a HomeBean, strings, or a goods list.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.HomeBean
import com.zaltetia.yx.bean.HomeGoodsBean

import java.util.ArrayList

interface HomeContract {
    interface View : IBaseView {
        fun setData(info: HomeBean)
        fun setData2(info: String)
        /**
         * Overloads setData2 by parameter type: a String call binds to the line above and an
         * ArrayList<HomeGoodsBean> call binds to this one.
         */
        fun setData2(info: ArrayList<HomeGoodsBean>)
        fun setData3(info: String)
    }

    interface Presenter : IPresenter<HomeContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }

}
