/*
 * Coupon record made of string fields plus an integer selection state, and Java-serializable.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

/**
 * Only state is mutable and it defaults to 0, so callers may omit it when constructing.
 */
data class ChecckCouponBean(val available_money:String,
                            val coupon_id: String,//优惠券id
                            val coupon_money: String,//优惠券面值
                            val coupon_str: String,//优惠券名称
                            var state: Int = 0,        //选中状态
                            val id: String) :Serializable  //id
