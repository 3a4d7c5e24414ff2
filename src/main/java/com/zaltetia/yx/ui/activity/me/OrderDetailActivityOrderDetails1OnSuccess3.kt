/*
 * Shows a dialog asking whether to delete and calls the activity's del_order from its confirm
 * callback.
 */
package com.zaltetia.yx.ui.activity.me

import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils

class OrderDetailActivityOrderDetails1OnSuccess3(private val orderDetailActivity: OrderDetailActivity) {
    operator fun invoke() {
        DialogUtils.newInstance().Show(orderDetailActivity, "确定要删除吗?", object : DialogCallBack {
            override fun onConfirm() {
                orderDetailActivity.del_order()
            }
        })
    }
  }
