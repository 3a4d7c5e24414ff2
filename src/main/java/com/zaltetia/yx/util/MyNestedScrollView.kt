package com.zaltetia.yx.util

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** The shop page's scroll view; the page follows its scroll through setOnScrollChangeListener. */
class MyNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs)
