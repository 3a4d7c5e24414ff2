package com.zaltetia.yx.util

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * Scroll view split into sections that start at the offsets given to setArrayDistance. It reports
 * the section at the top when that changes, reports every scroll y, and scrolls to a section on
 * setPosition.
 */
class IdeaScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    interface OnSelectedIndicateChangedListener {
        fun onSelectedChanged(position: Int)
    }

    interface OnSelectedIndicateChangedListener2 {
        fun onSelectedChanged2(y: Int)
    }

    private var distances: List<Int> = emptyList()
    private var position = 0
    private var listener: OnSelectedIndicateChangedListener? = null
    private var listener2: OnSelectedIndicateChangedListener2? = null

    fun setArrayDistance(distances: ArrayList<Int>) {
        this.distances = ArrayList(distances)
    }

    fun setOnSelectedIndicateChangedListener(listener: OnSelectedIndicateChangedListener) {
        this.listener = listener
    }

    fun setOnSelectedIndicateChangedListener2(listener: OnSelectedIndicateChangedListener2) {
        this.listener2 = listener
    }

    fun setPosition(position: Int) {
        if (position in distances.indices) smoothScrollTo(0, distances[position])
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener2?.onSelectedChanged2(t)
        val now = distances.indexOfLast { t >= it }.coerceAtLeast(0)
        if (now != position) {
            position = now
            listener?.onSelectedChanged(now)
        }
    }
}
