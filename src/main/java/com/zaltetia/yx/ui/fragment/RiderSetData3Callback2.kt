package com.zaltetia.yx.ui.fragment

import com.zaltetia.yx.util.DialogCallBack

/**
 * A second DialogCallBack whose onConfirm has no effect.
 */
object RiderSetData3Callback2 : DialogCallBack {
    override fun onConfirm() {

    }
}
