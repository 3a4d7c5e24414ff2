/*
 * Declares a View with two callbacks, one for a YXShBean and one for a WorkBean2, plus a Presenter
 * typed to that View with two request methods that each take a url and OkGo HttpParams.
 */
package com.zaltetia.yx.mvp.contract

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.base.IBaseView
import com.zaltetia.yx.base.IPresenter
import com.zaltetia.yx.bean.WorkBean2
import com.zaltetia.yx.bean.YXShBean

interface ApplyContract {

    interface View : IBaseView {
        fun setData(info: YXShBean)
        fun setData2(info: WorkBean2)

    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)

    }
}
