/*
 * Shows each XZBean's content in name, with a drawable placed beside it through DrawableUtils. The
 * drawable is icon_select when state is 1 and icon_select1 for any other value.
 */
package com.zaltetia.yx.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.XZBean
import com.zaltetia.yx.util.DrawableUtils

class LMAdapter(data: ArrayList<XZBean>) : BaseQuickAdapter<XZBean, BaseViewHolder>(
    R.layout.lm_item, data) {
    override fun convert(helper: BaseViewHolder, item: XZBean) {
        helper.setText(R.id.name, item.content)
        val name = helper.getView<TextView>(R.id.name)
        // The mark depends only on state, so a changed state appears only after the row is bound
        // again.
        if(item.state==1)//选中
        {
            DrawableUtils.setTextImage(mContext,R.mipmap.icon_select,name,2)
        }else{
            DrawableUtils.setTextImage(mContext,R.mipmap.icon_select1,name,2)
        }
    }
}
