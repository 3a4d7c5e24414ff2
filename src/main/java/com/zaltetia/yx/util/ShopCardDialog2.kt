/*
 * A bottom popup that shows the care_dialog2 layout and holds a ShopCardBean list and a
 * CouponCallBack2; ids and price3 start as empty strings.
 */
package com.zaltetia.yx.util

import android.content.Context

import com.lxj.xpopup.core.BottomPopupView
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.ShopCardBean

import java.util.ArrayList

class ShopCardDialog2 (context: Context, list2 : ArrayList<ShopCardBean>,var call : CouponCallBack2) : BottomPopupView(context){
    /**
     * Keeps the same list object the caller passed, so changes the caller makes later show up
     * here.
     */
    private var list = list2
    var ids :String =""
    var price3 :String =""
    override fun getImplLayoutId(): Int {
        return R.layout.care_dialog2
    }

    override fun onCreate() {
        super.onCreate()

    }

    fun setData(list2: java.util.ArrayList<ShopCardBean>){
    }

}
