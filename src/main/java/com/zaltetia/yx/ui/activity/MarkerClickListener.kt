/*
 * Turns taps on map markers into calls. The marker's extra bundle supplies a phone and a type, and
 * when the phone is not blank, the dialVirtualNumber request that dialShop and dialUser use is
 * posted. The type picks whether the activity's shop_id or user_id is sent. The activity supplies
 * order_sn, the ids, the request tag and the context for both the dialer and the Show6 dialog.
 */
package com.zaltetia.yx.ui.activity

import android.content.Intent
import android.net.Uri

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Marker
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.bean.PhoneBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils

class MarkerClickListener(private val activity: OrderDetaliActivity) : BaiduMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker?): Boolean {
        // The phone string from the bundle only decides whether to dial, and the number actually
        // dialled comes back from the server.
        val bundle = marker!!.extraInfo
        val phone = bundle.getString("phone")
        val type = bundle.getString("type")
        //有电话时获取虚拟号码进行拨号
        if (!(phone == null || phone.isBlank())) {
            val params = HttpParams()
            params.put("token", LoginUtils.user?.token)
            params.put("order_sn", activity.order_sn)
            // Any type other than "shop", including a null one, is treated as the customer.
            if (type == "shop") {
                params.put("user_id", activity.shop_id)
            } else {
                params.put("user_id", activity.user_id)
            }
            OkGo.post<BaseResponse<PhoneBean>>(StringUrlUtils.addString("Api/User/dialVirtualNumber"))
                    .tag(activity)
                    .params(params)
                    .execute(object : JsonCallback<BaseResponse<PhoneBean>>(activity) {
                        override fun onSuccess(response: BaseResponse<PhoneBean>?) {
                            if (response == null || response.data == null)
                                return
                            // The data was checked for null just above, so this cast gives the
                            // PhoneBean whose privateNumber fills the tel: URI.
                            val bean = response.data as PhoneBean
                            val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${bean.privateNumber}")).apply {
                                activity.startActivity(this)
                            }
                        }

                        override fun onError(response: com.lzy.okgo.model.Response<BaseResponse<PhoneBean>>?) {
                            DialogUtils.newInstance().Show6(activity)
                        }
                    })

        } else {
            // A blank or missing phone shows the same Show6 dialog as a failed request.
            DialogUtils.newInstance().Show6(activity)
        }
        return false
    }
}
