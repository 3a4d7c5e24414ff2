/*
 * Inflates ry_item for each BuyInfo. convert looks up the row's image and its three text views but
 * assigns them no data, so each row shows only the layout's own content.
 */
package com.zaltetia.yx.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.BuyInfo

class RyAdapter : BaseQuickAdapter<BuyInfo, BaseViewHolder> {


    constructor(data: ArrayList<BuyInfo>) : super(R.layout.ry_item, data)

    override fun convert(helper: BaseViewHolder, item: BuyInfo) {
        val img = helper.getView<ImageView>(R.id.img1_1)
        val name = helper.getView<TextView>(R.id.name)
        val time = helper.getView<TextView>(R.id.time)
        val sh = helper.getView<TextView>(R.id.shiy)

    }


}
