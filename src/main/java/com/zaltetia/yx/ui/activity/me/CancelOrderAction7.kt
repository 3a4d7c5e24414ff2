/*
 * Shows a confirmation dialog. The owner's cancell_order runs only inside onConfirm, never
 * straight from invoke.
 */
package com.zaltetia.yx.ui.activity.me

import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils

class CancelOrderAction7(owner: OrderDetailActivity) {

    private val owner = owner

    fun invoke() {
        DialogUtils.newInstance().Show(owner, "确定要取消吗?", object : DialogCallBack {
            override fun onConfirm() {
                owner.cancell_order()
            }
        })

        return
    }


}
