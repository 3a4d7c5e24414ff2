/*
 * When is_certification is "0", shows a dialog whose ok() opens SmrzActivity; otherwise posts the
 * user's token to the promoter apply status endpoint and shows showDialogsRzshz when the request
 * succeeds.
 */
package com.zaltetia.yx.ui.fragment

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.SmrzActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils
import org.jetbrains.anko.startActivity

internal fun ExtensionFragment.lazyLoad16(){
    // The check compares strings, so any value other than exactly "0" takes the request branch.
    if(is_certification == "0"){
        showDialogs11(object : DialogCallBack {
            override fun ok() {
                requireActivity().startActivity<SmrzActivity>()
            }
        })
    }else{
        val params = HttpParams()
        // If no user is logged in, the safe call puts a null token into the params.
        params.put("token",LoginUtils.user?.token)
        // The request is tagged with the activity, so it can be cancelled by that tag.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString("Api/UserShare/getPromoterApplyStatus"))
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(requireActivity()) {
                // The response body is never read, so every successful result opens the same
                // dialog.
                override fun onSuccess(resultObj: BaseResponse<Void>?) {

                    showDialogsRzshz()
                }
                override fun onError(response: Response<BaseResponse<Void>>?) {
                    super.onError(response)
                }


            })
    }

}
