/*
 * Checks the straight-line distance between the order's shop coordinates and the app2 location
 * with Baidu's DistanceUtil before offering the arrival confirmation dialog, whose answer
 * RiderArrivedStoreCallBack handles.
 */
package com.zaltetia.yx.ui.activity

import android.view.View
import android.widget.Toast

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils

fun OrderDetaliActivity.confirmArrival(view: View) {
    //点击确认到店的时候应该判断是否到达店铺的范围 范围5000
    val distance = DistanceUtil.getDistance(
            LatLng(orderDetailBean.shop_latitude.toDouble(),
                    orderDetailBean.shop_longitude.toDouble()),
            LatLng(app2?.lat?.toDouble()!!,
                    app2?.lng?.toDouble()!!))
    // The distance is in metres, so 4999.9 opens the dialog at once, while 5000 or more falls
    // through to the arrival flag.
    if (distance < 5000) {
        DialogUtils.newInstance().Show(this, "确定已经到店了吗?", RiderArrivedStoreCallBack(this))
    } else if (orderDetailBean.is_arrival_shop == "1") {
        DialogUtils.newInstance().Show(this, "确定已经到店了吗?", RiderArrivedStoreCallBack(this))
    } else {
        val toast = Toast.makeText(this, "距离大于店铺5000m无法点击", Toast.LENGTH_SHORT)
        toast.show()

    }
}
