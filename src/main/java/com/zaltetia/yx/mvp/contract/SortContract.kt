/*
 * Declares a View extending IBaseView that accepts an ArrayList of SortBean or a single SortBean2,
 * and a Presenter typed to that View via IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.SortBean
import com.zaltetia.yx.bean.SortBean2

import java.util.ArrayList

interface SortContract {
    interface View: IBaseView{
        fun setData(info: ArrayList<SortBean>)
        fun setData2(info: SortBean2)
    }

    interface Presenter: IPresenter<View>{
        /**
         * Requests take a URL and OkGo HttpParams and return Unit.
         */
        fun getData(url: String,params: HttpParams)
        fun getData2(url: String,params: HttpParams)
    }
}
