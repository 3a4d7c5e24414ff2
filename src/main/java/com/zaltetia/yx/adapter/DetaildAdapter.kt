/*
 * Fills detal_item rows with a change description, a time and a signed gold_amount.
 */
package com.zaltetia.yx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.JDmx

class DetaildAdapter(data: ArrayList<JDmx>): BaseQuickAdapter<JDmx, BaseViewHolder>(R.layout.detal_item,data) {
    override fun convert(helper: BaseViewHolder, item: JDmx) {
        helper.setText(R.id.name,item.change_desc)
        helper.setText(R.id.time,item.change_time)
        // Only change_type "1" gets a plus sign. Any other value, null included, is shown with a
        // minus, so "20" becomes "+20" or "-20".
        if(item.change_type=="1"){
            helper.setText(R.id.size,"+"+item.gold_amount)
        }else{
            helper.setText(R.id.size,"-"+item.gold_amount)
        }

    }
}
