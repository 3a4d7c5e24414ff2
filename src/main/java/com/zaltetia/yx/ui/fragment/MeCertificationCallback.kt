/*
 * DialogCallBack that opens SmrzActivity from the given MeFragment's host activity when the dialog
 * invokes callBack.
 */
package com.zaltetia.yx.ui.fragment

import com.zaltetia.yx.ui.activity.SmrzActivity
import com.zaltetia.yx.util.DialogCallBack
import org.jetbrains.anko.startActivity

class MeCertificationCallback(private val fragment: MeFragment) : DialogCallBack {
    override fun callBack() {
        fragment.requireActivity().startActivity<SmrzActivity>()
    }
}
