/*
 * Registers a click handler on tv3 that opens OrderBuyActivity with the order's order_sn and
 * real_pay_amount. invoke itself navigates nowhere.
 */
package com.zaltetia.yx.ui.activity.me

import android.widget.TextView
import com.zaltetia.yx.R
import com.zaltetia.yx.ui.activity.shop.OrderBuyActivity
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class OrderBuyNavigateAction(owner: OrderDetailActivity) {

    private val owner = owner

    fun invoke() {

        owner.findViewById<TextView>(R.id.tv3).onClick {
            // orderDetailBean is read when the click fires, not when invoke runs.
            owner.startActivity<OrderBuyActivity>("order_sn" to owner.orderDetailBean.order_sn, "real_pay_amount" to owner.orderDetailBean.real_pay_amount)
        }

    }


}
