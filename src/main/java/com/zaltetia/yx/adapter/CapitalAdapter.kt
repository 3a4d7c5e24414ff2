/*
 * Lists ZJmX money records in capicl_item rows with a signed amount, a description and the change
 * time.
 */
package com.zaltetia.yx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.ZJmX

class CapitalAdapter(data:ArrayList<ZJmX>):BaseQuickAdapter<ZJmX, BaseViewHolder>(R.layout.capicl_item,data) {
    override fun convert(helper: BaseViewHolder, item: ZJmX) {
        // Only type "1" gets a plus; any other type, null included, gets a minus, e.g. type "2"
        // with user_money 30 shows -¥30.
        if (item.type=="1"){
            helper.setText(R.id.tv_level,"+¥"+item.user_money)
        }else{
            helper.setText(R.id.tv_level,"-¥"+item.user_money)

        }
        helper.setText(R.id.text,item.change_desc)
            .setText(R.id.time,item.change_time)
    }
}
