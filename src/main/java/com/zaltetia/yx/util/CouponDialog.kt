/*
 * Bottom popup built from the coupon_dialog layout. It keeps the coupon list it was given, and a
 * tap on its del view is reported through CouponCallBack.onCancle.
 */
package com.zaltetia.yx.util

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.CounpouBean
import kotlinx.android.synthetic.main.coupon_dialog.view.*

class CouponDialog(
    context: Context,
    list2: ArrayList<CounpouBean>,
    var call: CouponCallBack
) :
    BottomPopupView(context) {
    private var list: ArrayList<CounpouBean> = list2

    override fun getImplLayoutId() = R.layout.coupon_dialog

    override fun onCreate() {

        super.onCreate()
        del.setOnClickListener {
            call.onCancle()
        }
    }

    fun setData(list2: ArrayList<CounpouBean>) {

    }

}
