/*
 * Bundles the home page sections into one value; most are ArrayList fields, while act, second_list
 * and today_goods_list hold single objects.
 */
package com.zaltetia.yx.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization of this object also needs every nested type to be Serializable.
 */
data class HomeBean(
    val act: Act,
    val activity: ArrayList<Activity2>,
    val banner: ArrayList<Banner2>,
    val coupon_list: ArrayList<CounpouBean>,
    val group_list: ArrayList<Group>,
    val integral_goods_list: ArrayList<IntegralGoods>,
    val members_goods_list: ArrayList<MembersGoods>,
    val nav_list: ArrayList<Nav>,
    val popularity_goods_list: ArrayList<PopularityGoods>,
    val second_list: SecondList,
    val special_goods_list: ArrayList<SpecialGoods>,
    val today_goods_list: TodayGoodsList
): Serializable
