package com.zaltetia.yx.util

import android.content.Context

/** Screen measures of the given context. */
class ScreenUtil(private val context: Context) {
    /** Height in pixels available to the app window. */
    val appHeight: Int
        get() = context.resources.displayMetrics.heightPixels
}
