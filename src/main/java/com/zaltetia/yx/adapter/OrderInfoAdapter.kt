/*
 * convert binds nothing, so each row shows order_info_item exactly as inflated, whatever
 * PsOrderBean it holds.
 */
package com.zaltetia.yx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.PsOrderBean

class OrderInfoAdapter (data: ArrayList<PsOrderBean>) : BaseQuickAdapter<PsOrderBean, BaseViewHolder>(
    R.layout.order_info_item, data) {
    override fun convert(helper:BaseViewHolder, item: PsOrderBean)
    {

    }
}
