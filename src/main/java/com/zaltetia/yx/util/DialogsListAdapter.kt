/*
 * Adapter on the quick-adapter base that shows String items in the given row layout and also holds
 * a list of DialogsRzsbListBean.
 */
package com.zaltetia.yx.util

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DialogsListAdapter(
    private val list: ArrayList<DialogsRzsbListBean>,
    layoutResId: Int,
    data: MutableList<String>?
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {


    }
}
