/*
 * Shows one goods_detail_item2 row per string in the list. Each string, with the argument 1, is
 * passed to XImage.loadImage for the row's icon view.
 */
package com.zaltetia.yx.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.util.XImage

class GoodDetailImgAdapter2 (data: ArrayList<String>) :BaseQuickAdapter<String,BaseViewHolder>(R.layout.goods_detail_item2, data){
    override fun convert(helper: BaseViewHolder, item: String) {
        val icon = helper.getView<ImageView>(R.id.icon)
        XImage.loadImage(icon,item,1)
    }
}
