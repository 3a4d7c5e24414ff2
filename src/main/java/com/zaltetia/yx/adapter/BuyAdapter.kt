/*
 * Shows BuyInfo records in buy_item rows with avatar, nickname, registration time and amount.
 */
package com.zaltetia.yx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.BuyInfo
import com.zaltetia.yx.util.XImage

class BuyAdapter(data:ArrayList<BuyInfo>):BaseQuickAdapter<BuyInfo, BaseViewHolder>(R.layout.buy_item,data){
    override fun convert(helper: BaseViewHolder, item: BuyInfo) {
        XImage.headImage(helper.getView(R.id.riderHead),item.head_pic,1)
        // The amount is concatenated into a label, e.g. amount 12.5 gives 提成金额12.5元.
        helper.setText(R.id.text,item.nickname)
            .setText(R.id.time,item.register_time)
            .setText(R.id.tv_level,"提成金额"+item.amount+"元")
    }
}
