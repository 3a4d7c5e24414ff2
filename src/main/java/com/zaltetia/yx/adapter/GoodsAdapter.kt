/*
 * Backs a list of strings with goods_item rows. convert fetches the row's icon ImageView through
 * the holder.
 */
package com.zaltetia.yx.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R

class GoodsAdapter(data: ArrayList<String>):BaseQuickAdapter<String,BaseViewHolder>(R.layout.goods_item,data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val icon = helper.getView<ImageView>(R.id.icon)
    }
}
