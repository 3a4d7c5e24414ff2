package com.zaltetia.yx.baidumap

import android.app.Activity
import com.baidu.mapapi.map.BaiduMap

/**
 * BikingRouteOverlay2 for the rider's order screen: the customer marker also names the consignee
 * and dials the customer's mobile.
 */
class BikingRouteOverlay22(
    activity: Activity,
    baiduMap: BaiduMap,
    shopLogo: String?,
    userHeadPic: String?,
    shopMobile: String?,
    shopName: String?,
    expectedDeliveryTime: String?,
    mobile: String?,
    consignee: String?
) : BikingRouteOverlay2(activity, baiduMap, shopLogo, userHeadPic, shopMobile, shopName, expectedDeliveryTime) {
    override val userPhone: String? = mobile
    override val userLabel: String = "$consignee 预计送达:$expectedDeliveryTime"
}
