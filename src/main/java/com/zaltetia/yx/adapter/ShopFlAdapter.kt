/*
 * Shows each category as a text row whose name is cate_name, with a selected or unselected icon
 * chosen from the item's state.
 */
package com.zaltetia.yx.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.ShoBean
import com.zaltetia.yx.util.DrawableUtils

class ShopFlAdapter : BaseQuickAdapter<ShoBean, BaseViewHolder> {


    constructor(data: ArrayList<ShoBean>) : super(R.layout.lm_item, data)

    override fun convert(helper: BaseViewHolder, item: ShoBean) {
        val view = helper.getView<TextView>(R.id.text1_1)

        // Only state 1 gets icon_select; every other value, such as 0 or 2, gets icon_select1.
        if (item.state == 1) {
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_select, view, 2)
        } else {
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_select1, view, 2)

        }
        view.setText(item.cate_name)
    }


}
