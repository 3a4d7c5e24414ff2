/*
 * Shows a conversion dialog when popularize_money is positive, otherwise calls showDialogsgl
 * instead.
 */
package com.zaltetia.yx.ui.fragment

import com.zaltetia.yx.util.DialogUtils

fun MeFragment.lazyLoadPopularize() {
    // Zero or negative amounts take the else branch.
    if (popularize_money.toDouble() > 0) {
        DialogUtils.newInstance()
            .Show(requireActivity(), "需要帮您转化提成金吗？", MeLazyLoadCallback(this))
    } else {
        showDialogsgl()
    }
}
