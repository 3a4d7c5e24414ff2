/*
 * Asks the server for a virtual number that links this order to its shop, then opens the phone
 * dialer on that number. The request goes through OkGo tagged with the activity, and JsonCallback
 * ends in either onSuccess with the parsed BaseResponse or onError, which shows the Show6 dialog.
 */
package com.zaltetia.yx.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.bean.PhoneBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils

// 通过虚拟号码拨打店铺电话
fun OrderDetaliActivity.dialShop(view: View) {
    val params = HttpParams()
    params.put("token", LoginUtils.user?.token)
    params.put("order_sn", order_sn)
    // The shop's id travels under the user_id key, and dialUser and MarkerClickListener post to
    // the same endpoint with another id.
    params.put("user_id", shop_id)
    OkGo.post<BaseResponse<PhoneBean>>(StringUrlUtils.addString("Api/User/dialVirtualNumber"))
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<PhoneBean>>(this@dialShop) {
                override fun onSuccess(response: BaseResponse<PhoneBean>?) {
                    // A missing response or missing data ends here silently, with no dialog.
                    if (response == null || response.data == null)
                        return
                    val bean = response.data as PhoneBean
                    // ACTION_DIAL only fills the number into the dialer, and the person still has
                    // to place the call.
                    val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${bean.privateNumber}")).apply {
                        startActivity(this)
                    }
                }

                override fun onError(response: com.lzy.okgo.model.Response<BaseResponse<PhoneBean>>?) {
                    DialogUtils.newInstance().Show6(this@dialShop)
                }
            })
}
