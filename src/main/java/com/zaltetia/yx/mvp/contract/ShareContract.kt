/*
 * Declares a View extending IBaseView that accepts a ShareBean3 or a String, and a Presenter bound
 * to that View through IPresenter.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.ShareBean3

interface ShareContract {
    interface View: IBaseView{
        fun setData(info: ShareBean3)
        fun setData2(info: String)
    }

    interface Presenter: IPresenter<View>{
        /**
         * Both requests take a URL and HttpParams and return nothing.
         */
        fun getData(url: String,params: HttpParams)
        fun getData2(url: String,params: HttpParams)
    }
}
