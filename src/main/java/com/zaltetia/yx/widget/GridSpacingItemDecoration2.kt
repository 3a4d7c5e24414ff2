package com.zaltetia.yx.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * GridSpacingItemDecoration for a list whose first `headerCount` items are full-width headers:
 * headers get no gap and the cells after them are spaced as a grid.
 */
class GridSpacingItemDecoration2(spanCount: Int, spacing: Int, includeEdge: Boolean, private val headerCount: Int) :
    GridSpacingItemDecoration(spanCount, spacing, includeEdge) {

    override fun cellPosition(parent: RecyclerView, view: View): Int {
        val position = parent.getChildAdapterPosition(view)
        return if (position < headerCount) -1 else position - headerCount
    }
}
