/*
 * Handles a rider-info response by saving is_certification and then choosing, from
 * is_certification and is_rider, what to show. When both are "1", confirming the dialog sets
 * jdtype to 1 and posts type 1 with the location to change_order_receiving through the fragment's
 * presenter. Other combinations show a toast, or a dialog leading to a certification screen.
 */
package com.zaltetia.yx.ui.fragment

import android.content.Context
import android.widget.Toast
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.bean.ZTBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.AuthenticationActivity
import com.zaltetia.yx.ui.activity.SmrzActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import org.jetbrains.anko.startActivity

/**
 * Handles the rider's certification status before order receiving is turned on.
 */
class RiderInfoCallback(
    private val riderFragment: RiderFragment,
    context: Context
) : JsonCallback<BaseResponse<ZTBean>>(context) {

    override fun onSuccess(success: BaseResponse<ZTBean>?) {
        // Both the response and its data are forced non-null, so a missing body throws before
        // anything is saved.
        val data = success?.data!!
        // The flag is stored before branching, so every branch sees it saved.
        PreferenceUtils.putString("is_certification", data.is_certification)
        if (data.is_certification == "1" && data.is_rider == "1") {
            riderFragment.showDialogs(object : DialogCallBack {
                override fun onConfirm() {
                    riderFragment.jdtype = 1
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("type", 1)
                    // If app2 is null, lng and lat are sent as null.
                    params.put("lng", riderFragment.app2?.lng)
                    params.put("lat", riderFragment.app2?.lat)
                    riderFragment.mPresenter.getData3("/Api/Rider/change_order_receiving", params)
                }
            }, "是否开启接单?")
        } else if (data.is_rider == "4") {
            // 当月被申诉次数过多, 取消接单资格
            Toast.makeText(riderFragment.requireActivity(), "当月被申诉次数过多, 取消接单资格", Toast.LENGTH_SHORT).show()
        } else {
            // Reached only when the two flags are not both "1" and is_rider is not "4". An
            // is_certification outside "0", "1" and "2" does nothing.
            when (data.is_certification) {
                "0" ->
                    riderFragment.showDialogs(object : DialogCallBack {
                        override fun onConfirm() {
                            riderFragment.requireActivity().startActivity<SmrzActivity>()
                        }
                    })
                "1" -> {
                    // Certification is "1" here, so is_rider is neither "1" nor "4". "0" gives the
                    // pending toast, and any other value, such as "2", offers rider certification.
                    if (data.is_rider == "0") {
                        Toast.makeText(riderFragment.requireActivity(), "游侠认证待审核", Toast.LENGTH_SHORT).show()
                    } else {
                        riderFragment.showDialogs(object : DialogCallBack {
                            override fun onConfirm() {
                                riderFragment.requireActivity().startActivity<AuthenticationActivity>()
                            }
                        }, "你还没有认证游侠")
                    }
                }
                "2" -> {
                    Toast.makeText(riderFragment.requireActivity(), "身份认证在审核中", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
