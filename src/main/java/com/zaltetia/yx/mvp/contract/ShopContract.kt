/*
 * Declares a View extending IBaseView that accepts ArrayLists of HomeGoodsBean and ShopBean, a
 * String, and an OrderInfoBean. It pairs that View with a Presenter typed to it via IPresenter,
 * whose four requests each take a URL and OkGo HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.HomeGoodsBean
import com.zaltetia.yx.bean.OrderInfoBean
import com.zaltetia.yx.bean.ShopBean

import java.util.ArrayList

interface ShopContract {
    interface View: IBaseView{
        /**
         * Collections arrive as mutable java.util.ArrayList instances.
         */
        fun setData(info: ArrayList<HomeGoodsBean>)
        fun setData2(info: ArrayList<ShopBean>)
        fun setData3(info: String)
        fun setData4(info: OrderInfoBean)
    }

    interface Presenter: IPresenter<View>{
        /**
         * Requests return Unit, so results must come back some other way.
         */
        fun getData(url: String,params: HttpParams)
        fun getData2(url: String,params: HttpParams)
        fun getData3(url: String,params: HttpParams)
        fun getData4(url: String,params: HttpParams)
    }
}
