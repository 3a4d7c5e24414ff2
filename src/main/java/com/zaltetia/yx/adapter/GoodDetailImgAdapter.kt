/*
 * Creates one goods_detail_item row per string. convert binds nothing, so each row shows its
 * layout as inflated.
 */
package com.zaltetia.yx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R

class GoodDetailImgAdapter(data: ArrayList<String>) :BaseQuickAdapter<String,BaseViewHolder>(R.layout.goods_detail_item, data){

    override fun convert(helper: BaseViewHolder, item: String) {


    }
}
