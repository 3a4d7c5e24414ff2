/*
 * Starts an appeal for the order shown in OrderDetailActivity and opens AppealActivity with
 * appeal_type, name and order_id. When is_distribution is "0" the user picks the rider or the shop
 * from a two-entry list anchored on tv2. Otherwise the shop is chosen with no prompt.
 */
package com.zaltetia.yx.ui.activity.me

import android.widget.TextView
import com.zaltetia.yx.R
import com.zaltetia.yx.util.PopCallBack1
import com.zaltetia.yx.util.PopGetData
import org.jetbrains.anko.startActivity

class AppealAction(owner: OrderDetailActivity) {

    private val owner = owner

    fun invoke() {

        val names = ArrayList<String>()
        names.add("申诉游侠")
        names.add("申诉商家")

        var type = "1"                      //1是骑手 0是商家

        var name = ""

        if (owner.orderDetailBean.is_distribution == "0") {

            PopGetData(owner).popShow("申诉",
                owner.findViewById<TextView>(R.id.tv2), object : PopCallBack1 {
            override fun onSuccess(i: Int) {
                // Index 0 is the first entry, so it gives type "1" with rider_name. Any other
                // index gives the shop.
                if (i == 0) {
                    type = "1"

                    name = owner.orderDetailBean.rider_name

                } else {
                    type = "0"
                    name = owner.orderDetailBean.shop_name
                }

                owner.startActivity<AppealActivity>("appeal_type" to type, "name" to name, "order_id" to owner.orderDetailBean.order_id)

            }


        }, names)

        } else {

            // The shop is the only target here, so the type is fixed to "0".
            type = "0"
            name = owner.orderDetailBean.shop_name
            owner.startActivity<AppealActivity>("appeal_type" to type, "name" to name, "order_id" to owner.orderDetailBean.order_id)

        }

        ///申请类型 1：申诉骑手，0：申诉商家
        return
    }


}
