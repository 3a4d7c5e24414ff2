/*
 * Opens the review screen for this order and passes rider and shop details from orderDetailBean as
 * intent extras through Anko's startActivity.
 */
package com.zaltetia.yx.ui.activity.me

import org.jetbrains.anko.startActivity

class OrderDetailActivityOrderDetails1OnSuccess10(private val orderDetailActivity: OrderDetailActivity) {
    operator fun invoke() {
        orderDetailActivity.startActivity<ToAssessActivity>("order_id" to orderDetailActivity.orderDetailBean.order_id,
            "rider_header_pic" to orderDetailActivity.orderDetailBean.rider_head_pic,
            "rider_name" to orderDetailActivity.orderDetailBean.rider_name,
            "rider_delivery_time" to orderDetailActivity.orderDetailBean.delivery_time,
            "shop_name" to orderDetailActivity.orderDetailBean.shop_name,
            "is_distribution" to orderDetailActivity.orderDetailBean.is_distribution,
            "shop_header_pic" to orderDetailActivity.orderDetailBean.shop_logo
        )
    }
}
