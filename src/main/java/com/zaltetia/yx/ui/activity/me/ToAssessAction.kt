/*
 * Opens ToAssessActivity with order, rider and shop details copied from the owner's
 * orderDetailBean as intent extras.
 */
package com.zaltetia.yx.ui.activity.me

import org.jetbrains.anko.startActivity

class ToAssessAction(owner: OrderDetailActivity) {

    private val owner = owner

    fun invoke() {

        // Some keys differ from the bean fields: rider_header_pic, rider_delivery_time and
        // shop_header_pic. The receiver must use these keys.
        owner.startActivity<ToAssessActivity>("order_id" to owner.orderDetailBean.order_id,
            "rider_header_pic" to owner.orderDetailBean.rider_head_pic,
            "rider_name" to owner.orderDetailBean.rider_name,
            "rider_delivery_time" to owner.orderDetailBean.delivery_time,
            "shop_name" to owner.orderDetailBean.shop_name,
            "is_distribution" to owner.orderDetailBean.is_distribution,
            "shop_header_pic" to owner.orderDetailBean.shop_logo
        )


        return
    }


}
