/*
 * Shows each WorkBean as a text row with its desc, marked by a selection icon chosen from state.
 */
package com.zaltetia.yx.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.WorkBean
import com.zaltetia.yx.util.DrawableUtils

class WorkAdapter : BaseQuickAdapter<WorkBean, BaseViewHolder> {


    constructor(data: ArrayList<WorkBean>) : super(R.layout.work_item, data)

    override fun convert(helper: BaseViewHolder, item: WorkBean) {
        val view = helper.getView<TextView>(R.id.name)
        // The test is the inverse of ShopFlAdapter's: only 0 is unselected, so state 2 still gets
        // icon_select.
        if (item.state ==0) {
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_select1, view, 2)
        } else {
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_select, view, 2)


        }
        view.setText(item.desc)
    }




}
