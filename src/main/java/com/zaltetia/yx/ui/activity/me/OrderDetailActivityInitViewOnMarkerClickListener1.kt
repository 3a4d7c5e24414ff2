/*
 * Handles taps on map markers by reading a phone value from the marker's extra bundle. When that
 * value is not blank, it asks the dialVirtualNumber endpoint for a number to call and opens the
 * dialer with it. The request carries the logged-in user's token, the activity's order_sn and, as
 * user_id, the activity's shop_id. A blank phone or a failed request shows the activity's Show6
 * dialog instead of dialing.
 */
package com.zaltetia.yx.ui.activity.me

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Marker
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zaltetia.yx.bean.PhoneBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils

class OrderDetailActivityInitViewOnMarkerClickListener1(private val orderDetailActivity: OrderDetailActivity):
    BaiduMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker?): Boolean {
        // Throws if the marker is null or was added without an extra-info bundle.
        val bundle: Bundle = marker!!.extraInfo
        val phone = bundle.getString("phone")
        val type = bundle.getString("type")
        if (!phone.isNullOrBlank()) {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("order_sn", orderDetailActivity.order_sn)
            // The user_id parameter is filled from shop_id, as in the shop call path.
            params.put("user_id", orderDetailActivity.shop_id)
            OkGo.post<BaseResponse<PhoneBean>>(StringUrlUtils.addString("Api/User/dialVirtualNumber"))
                .tag(orderDetailActivity)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<PhoneBean>>(orderDetailActivity) {
                    override fun onSuccess(success: BaseResponse<PhoneBean>?) {
                        // A successful response without data neither dials nor shows a dialog.
                        if (success?.data != null) {
                            val phoneBean: PhoneBean = success.data as PhoneBean
                            val intent =
                                Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneBean.privateNumber));
                            orderDetailActivity.startActivity(intent);
                        }
                    }

                    override fun onError(response: Response<BaseResponse<PhoneBean>>?) {
                        DialogUtils.newInstance().Show6(orderDetailActivity);
                    }
                })
        }else{
            DialogUtils.newInstance().Show6(orderDetailActivity);
        }
        return false
    }

}
