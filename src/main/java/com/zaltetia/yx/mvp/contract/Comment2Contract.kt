/*
 * Declares a Presenter with two url-plus-HttpParams requests and a View with two callbacks,
 * setData for a String and setData2 for a YxBean.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.YxBean

interface Comment2Contract {

    interface View : IBaseView {
        fun setData( info:String)

        fun setData2( info:YxBean)

    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
