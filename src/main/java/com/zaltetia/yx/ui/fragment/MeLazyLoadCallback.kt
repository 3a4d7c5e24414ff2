/*
 * On confirm, posts the stored user's token to the royalty endpoint and shows the server's info
 * text as a toast once the request succeeds.
 */
package com.zaltetia.yx.ui.fragment

import android.widget.Toast
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils

class MeLazyLoadCallback(private val fragment: MeFragment) : DialogCallBack {
    override fun onConfirm() {
        val params = HttpParams()
        // With no stored user, a null token is passed.
        params.put("token", LoginUtils.getUser()?.token)
        OkGo.post<BaseResponse<Void?>>(StringUrlUtils.addString("Api/User/post_royalty"))
            .tag(fragment.requireActivity()).params(params)
            .execute(object : JsonCallback<BaseResponse<Void?>>(fragment.requireActivity(), true) {
                override fun onSuccess(success: BaseResponse<Void?>?) {
                    // Both the response and its info must be non-null here, or !! throws.
                    Toast.makeText(fragment.requireActivity(), success?.info!!, Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }

}
