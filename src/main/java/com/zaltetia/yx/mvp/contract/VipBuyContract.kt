/*
 * Declares a View extending IBaseView that accepts an ArrayList of VipBeanX, and a Presenter typed
 * to that View via IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.VipBeanX

import java.util.ArrayList

interface VipBuyContract {
    interface View: IBaseView{
        /**
         * The list is a mutable java.util.ArrayList.
         */
        fun setData(info: ArrayList<VipBeanX>)
    }

    interface Presenter: IPresenter<View>{
        fun getData(url: String,params: HttpParams)
    }
}
