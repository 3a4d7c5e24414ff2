/*
 * Carries checkout data for an order; as Serializable, its AddressInfo, Cart and ChecckCouponBean
 * contents must also serialize.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

data class OrderInfoBean(
    val address_info: AddressInfo,
    val cart_list: ArrayList<Cart>,
    val usable_coupon: ArrayList<ChecckCouponBean>,
    val express_name: String,
    val freight: String,
    val goods_usable_integral_str: String,
    val points_deduction_amount: String,
    val total_price: String
):Serializable
