package com.zaltetia.yx.ui.fragment

import com.zaltetia.yx.ui.activity.WithdrawaldrawalActivity
import org.jetbrains.anko.startActivity

fun MeFragment.initViewClick() {
        // Uncertified users are sent to certification before withdrawing
        if (is_certification90 == "0") {
            // Only the exact string "0" blocks; any other value opens withdrawal directly.
            showDialogs2(MeCertificationCallback(this))
        } else {
            requireActivity().startActivity<WithdrawaldrawalActivity>()
        }

}
