/*
 * Posts the same dialVirtualNumber request as dialShop, but with the order's user_id, so the
 * dialer opens on a number that reaches the customer. A failed request shows the Show6 dialog, and
 * an empty reply does nothing.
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

fun OrderDetaliActivity.dialUser(view: View) {
    val params = HttpParams()
    params.put("token", LoginUtils.user?.token)
    params.put("order_sn", order_sn)
    params.put("user_id", user_id)

    OkGo.post<BaseResponse<PhoneBean>>(StringUrlUtils.addString("Api/User/dialVirtualNumber"))
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<PhoneBean>>(this@dialUser) {
                override fun onSuccess(response: BaseResponse<PhoneBean>?) {
                    // When there is no response or no data, no dialer opens and no dialog is
                    // shown.
                    if (response == null || response.data == null)
                        return
                    val bean = response.data as PhoneBean
                    val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${bean.privateNumber}")).apply {
                        startActivity(this)
                    }
                }

                override fun onError(response: com.lzy.okgo.model.Response<BaseResponse<PhoneBean>>?) {
                    DialogUtils.newInstance().Show6(this@dialUser)
                }
            })
    // OkGo's execute is asynchronous, so getDialogDate runs straight after the request is queued,
    // before either callback has fired.
    getDialogDate()
}
