/*
 * Pairs the view with a presenter typed to it through IPresenter. The presenter has seven request
 * methods, each taking a url and HttpParams. The view has seven setters, named setData, setData2
 * and setData4 through setData8, and each one receives a different type: VersionBean, CartNumBean,
 * WSBean, PSBean, REdBean, String and TsaBean.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.CartNumBean
import com.zaltetia.yx.bean.PSBean
import com.zaltetia.yx.bean.REdBean
import com.zaltetia.yx.bean.TsaBean
import com.zaltetia.yx.bean.VersionBean
import com.zaltetia.yx.bean.WSBean

interface MainContract {
    interface View : IBaseView {
        fun setData(info: VersionBean)
        fun setData2(info: CartNumBean)
         fun setData4(info: WSBean)
        fun setData5(info: PSBean)
        fun setData6(info: REdBean)
        fun setData7(info: String)
        fun setData8(info: TsaBean)
    }

    interface Presenter : IPresenter<MainContract.View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
        fun getData6(url: String, params: HttpParams)
        fun getData7(url: String, params: HttpParams)
        fun getData8(url: String, params: HttpParams)
    }

}
