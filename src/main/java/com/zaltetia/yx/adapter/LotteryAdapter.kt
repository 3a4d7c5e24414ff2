/*
 * Fills each lottery_item row from a CJBean, writing add_time into the name view and gift_name
 * into gift. Rows have no click handling.
 */
package com.zaltetia.yx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.CJBean

class LotteryAdapter (data: ArrayList<CJBean>) : BaseQuickAdapter<CJBean, BaseViewHolder>(
    R.layout.lottery_item, data) {
    override fun convert(helper:BaseViewHolder, item: CJBean)
    {
        helper.setText(R.id.name,item.add_time)
        helper.setText(R.id.gift,item.gift_name)
    }
}
