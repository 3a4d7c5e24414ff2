/*
 * Routes the rider's next step on an order by rider_status: "1" asks to accept it, "2" asks to
 * confirm pickup, "3" asks to confirm delivery, and any other value does nothing. Each confirmed
 * dialog fills HttpParams with the login token, ids as record_id and the rider's coordinates from
 * app2. It then hands them to mPresenter.getData4 with the endpoint for that step. Delivery is
 * offered within 5000 m of the user's stored location, or farther when is_arrival_user is "1".
 */
package com.zaltetia.yx.ui.activity

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import android.widget.Toast

fun OrderDetaliActivity.dispatchRiderStatus() {
    // With no else branch, an unmatched status shows no dialog and sends no request.
    when (rider_status) {
        "1" -> DialogUtils.newInstance().Show(this, "确定要接单吗?", object : DialogCallBack {
            override fun onConfirm() {
                val paramsString = HttpParams()
                paramsString.put("token", LoginUtils.getUser()?.token)
                // ids identifies the order here, not orderDetailBean.id as in the store-arrival
                // callback.
                paramsString.put("record_id", ids)
                paramsString.put("rider_longitude", app2?.lng)
                paramsString.put("rider_latitude", app2?.lat)
                mPresenter.getData4("Api/Order/order_taking", paramsString)

            }
        })

        "2" -> DialogUtils.newInstance().Show(this, "确定已经拿到商品了吗?", object : DialogCallBack {
            override fun onConfirm() {
                val paramsString = HttpParams()
                paramsString.put("token", LoginUtils.getUser()?.token)
                paramsString.put("record_id", ids)
                paramsString.put("rider_longitude", app2?.lng)
                paramsString.put("rider_latitude", app2?.lat)
                mPresenter.getData4("Api/Order/rider_picked_up", paramsString)
            }
        })

        "3" -> {
            // The !! on the rider coordinates throws when app2, or its lat or lng, is null, before
            // any dialog opens.
            val userLatitude = orderDetailBean.user_latitude.toDouble()
            val riderLatitude = app2?.lat?.toDouble()!!
            val userLongitude = orderDetailBean.user_longitude.toDouble()
            val riderLongitude = app2?.lng?.toDouble()!!
            // DistanceUtil.getDistance gives metres: a rider 3200 m from the user gets the dialog
            // at once, while one 6000 m away falls through to the is_arrival_user check.
            if (DistanceUtil.getDistance(LatLng(userLatitude, userLongitude), LatLng(riderLatitude, riderLongitude)) < 5000) {
                DialogUtils.newInstance().Show(this, "确定已配送完成了吗?", object : DialogCallBack {
                    override fun onConfirm() {
                        val paramsString = HttpParams()
                        paramsString.put("token", LoginUtils.getUser()?.token)
                        paramsString.put("record_id", ids)
                        paramsString.put("rider_longitude", app2?.lng)
                        paramsString.put("rider_latitude", app2?.lat)
                        mPresenter.getData4("Api/Order/complete_delivery", paramsString)
                    }
                })
            } else {
                // Farther away, completion is still offered when is_arrival_user is "1"; otherwise
                // only a toast shows and nothing is sent.
                if (orderDetailBean.is_arrival_user == "1") {
                    DialogUtils.newInstance().Show(this, "确定已配送完成了吗?", object : DialogCallBack {
                        override fun onConfirm() {
                            val paramsString = HttpParams()
                            paramsString.put("token", LoginUtils.getUser()?.token)
                            paramsString.put("record_id", ids)
                            paramsString.put("rider_longitude", app2?.lng)
                            paramsString.put("rider_latitude", app2?.lat)
                            mPresenter.getData4("Api/Order/complete_delivery", paramsString)
                        }
                    })
                } else {
                    val toast = Toast.makeText(this, "距离用户大于5000m无法点击", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }
}
