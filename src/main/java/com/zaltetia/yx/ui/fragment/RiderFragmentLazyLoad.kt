/*
 * Extension on RiderFragment that branches on the is_order_receiving string. "0" calls pdd() and
 * "2" calls showDialogs111(). Any other value, such as "1", asks whether to close order receiving,
 * and on confirm posts type 0 through the fragment's presenter.
 */
package com.zaltetia.yx.ui.fragment

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.ui.activity.login.LoginActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.LoginUtils
import org.jetbrains.anko.startActivity

/**
 * Toggles order receiving depending on the current state, or opens the login screen.
 */
fun RiderFragment.lazyLoadAction() {
    if (LoginUtils.isLogin()) {
        if (is_order_receiving == "0") {
            pdd()
        } else if (is_order_receiving == "2") {
            showDialogs111()

        } else {
            showDialogs(object : DialogCallBack {
                override fun onConfirm() {
                    // jdtype is set to 0 before the request, matching the type parameter that is
                    // sent.
                    jdtype = 0
                    val params = HttpParams()
                    // With no stored user, the token passed is null.
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("type", 0)
                    mPresenter.getData3("/Api/Rider/change_order_receiving", params)
                }
            }, "是否关闭接单?")
        }
    } else {
        requireActivity().startActivity<LoginActivity>()
    }
}
