/*
 * A singleton item-click listener for BaseQuickAdapter lists. Its handler body is empty, so
 * tapping an item does nothing.
 */
package com.zaltetia.yx.ui.activity.shop

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

object ConfirmOrderActivityInitView4Convert2 : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ) {
    }
}
