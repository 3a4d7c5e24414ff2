/*
 * Shows each QXBean as a text row with its type_name, using the same work_item layout and icon
 * rule as WorkAdapter.
 */
package com.zaltetia.yx.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.QXBean
import com.zaltetia.yx.util.DrawableUtils

class WorkAdapter2 : BaseQuickAdapter<QXBean, BaseViewHolder> {

    constructor(data: ArrayList<QXBean>) : super(R.layout.work_item, data)

    override fun convert(helper: BaseViewHolder, item: QXBean) {
        val view = helper.getView<TextView>(R.id.name)
        // state 0 gives icon_select1; any other value, such as 1 or 2, gives icon_select.
        if (item.state ==0) {
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_select1, view, 2)
        } else {
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_select, view, 2)
        }
        view.setText(item.type_name)

    }




}
