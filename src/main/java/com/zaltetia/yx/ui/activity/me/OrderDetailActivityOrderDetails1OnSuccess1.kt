/*
 * Starts a call to the order's rider through a number the server hands out. If the order has no
 * rider_mobile, it shows the Show6 dialog and sends nothing. Otherwise it posts the token,
 * order_sn and the activity's user_id to dialVirtualNumber. It then opens the dialer with the
 * returned privateNumber, and a failed request also ends in the Show6 dialog.
 */
package com.zaltetia.yx.ui.activity.me

import android.content.Intent
import android.net.Uri

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zaltetia.yx.bean.PhoneBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils

class OrderDetailActivityOrderDetails1OnSuccess1(private val orderDetailActivity: OrderDetailActivity) {
    operator fun invoke() {
        // The rider's own number is only checked for presence, and it is never sent or dialed.
        if (orderDetailActivity.orderDetailBean.rider_mobile.isNullOrBlank()) {
            DialogUtils.newInstance().Show6(orderDetailActivity)
            return
        }
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_sn", orderDetailActivity.order_sn)
        // Unlike the shop call, user_id here is the activity's user_id rather than shop_id.
        params.put("user_id", orderDetailActivity.user_id)
        OkGo.post<BaseResponse<PhoneBean>>(StringUrlUtils.addString("Api/User/dialVirtualNumber"))
            .tag(orderDetailActivity)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<PhoneBean>>(orderDetailActivity) {
                override fun onSuccess(success: BaseResponse<PhoneBean>?) {
                    // A response with null data ends silently, with no dialer and no dialog.
                    if (success?.data != null) {
                        val phoneBean: PhoneBean = success.data as PhoneBean
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneBean.privateNumber));
                        orderDetailActivity.startActivity(intent);
                    }
                }

                override fun onError(response: Response<BaseResponse<PhoneBean>>?) {
                    DialogUtils.newInstance().Show6(orderDetailActivity);
                }
            })
    }
  }
