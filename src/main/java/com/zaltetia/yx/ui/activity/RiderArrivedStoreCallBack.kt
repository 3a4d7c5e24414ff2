/*
 * When the rider confirms a dialog, this callback reports arrival at the store. It sends the login
 * token, the order's id and the rider's coordinates through the activity's presenter.
 */
package com.zaltetia.yx.ui.activity

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.LoginUtils

class RiderArrivedStoreCallBack(private val activity: OrderDetaliActivity) : DialogCallBack {

    override fun onConfirm() {
        val paramsString = HttpParams()
        paramsString.put("token", LoginUtils.getUser()?.token)
        paramsString.put("record_id", activity.orderDetailBean.id)
        // Both coordinates are null when app2 is null.
        paramsString.put("rider_longitude", activity.app2?.lng)
        paramsString.put("rider_latitude", activity.app2?.lat)
        activity.mPresenter.getData4("Api/Order/rider_arrived_store", paramsString)

    }
}
