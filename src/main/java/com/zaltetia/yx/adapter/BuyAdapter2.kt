/*
 * Shows the same BuyInfo records in buy_item2 rows without the amount; register_time fills
 * tv_level, the slot BuyAdapter uses for the amount label.
 */
package com.zaltetia.yx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.BuyInfo
import com.zaltetia.yx.util.XImage

class BuyAdapter2(data:ArrayList<BuyInfo>):BaseQuickAdapter<BuyInfo, BaseViewHolder>(R.layout.buy_item2,data){
    override fun convert(helper: BaseViewHolder, item: BuyInfo) {
        XImage.headImage(helper.getView(R.id.riderHead),item.head_pic,1)
        helper.setText(R.id.text,item.nickname)
            .setText(R.id.tv_level,item.register_time)
    }
}
