package com.zaltetia.yx.util.utilcode

import android.content.res.Resources

/** Unit conversions on the device's display density. */
object SizeUtils {
    fun dp2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
