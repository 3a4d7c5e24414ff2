/*
 * Binds each SQBean to a work_item row: the tv view shows the item's name followed by a fixed
 * suffix, with a drawable picked from the item's state.
 */
package com.zaltetia.yx.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.SQBean
import com.zaltetia.yx.util.DrawableUtils

class WorkAdapter3(data: ArrayList<SQBean>) : BaseQuickAdapter<SQBean, BaseViewHolder>(R.layout.work_item, data) {
    override fun convert(helper: BaseViewHolder, item: SQBean) {
        val tv = helper.getView<TextView>(R.id.tv)
        // State 0 shows icon_select1, and any other value shows icon_select.
        if (item.state == 0) {
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_select1, tv, 2)
        } else {
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_select, tv, 2)
        }
        tv.text = item.name+"荣誉推广员"
    }
}
