/*
 * Bottom popup built from the coupon_dialog2 layout. It holds the given ChecckCouponBean list, the
 * CouponCallBack2, and the string fields ids, price3 and desc_price, each of which starts empty.
 */
package com.zaltetia.yx.util

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.ChecckCouponBean

class CouponDialog2(
    context: Context,
    list2: ArrayList<ChecckCouponBean>,
    var call: CouponCallBack2
) :
    BottomPopupView(context) {
    private var list: ArrayList<ChecckCouponBean> = list2
    var ids = ""
    var price3 = ""
    override fun getImplLayoutId() = R.layout.coupon_dialog2

    var desc_price = ""
    override fun onCreate() {

        super.onCreate()
    }

    fun setData(list2: ArrayList<ChecckCouponBean>) {

    }

}
