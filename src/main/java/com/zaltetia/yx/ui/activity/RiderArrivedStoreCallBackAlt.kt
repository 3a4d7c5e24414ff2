/*
 * This private copy of RiderArrivedStoreCallBack builds the same HttpParams and hands them to
 * mPresenter.getData4 with the same store-arrival endpoint.
 */
package com.zaltetia.yx.ui.activity

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.LoginUtils

/**
 * 骑手点击到达商家触发
 */
private class RiderArrivedStoreCallBackAlt(private val activity: OrderDetaliActivity) : DialogCallBack {

    override fun onConfirm() {
        val paramsString = HttpParams()
        paramsString.put("token", LoginUtils.getUser()?.token)
        // orderDetailBean is read only when the dialog is confirmed, not when the callback is
        // built.
        paramsString.put("record_id", activity.orderDetailBean.id)
        paramsString.put("rider_longitude", activity.app2?.lng)
        paramsString.put("rider_latitude", activity.app2?.lat)
        activity.mPresenter.getData4("Api/Order/rider_arrived_store", paramsString)

    }
}
