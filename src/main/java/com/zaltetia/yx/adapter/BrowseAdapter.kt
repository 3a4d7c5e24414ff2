/*
 * Binds BrowseBean goods into browse_item rows: an image loaded through XImage, the goods name and
 * the shop price.
 */
package com.zaltetia.yx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.BrowseBean
import com.zaltetia.yx.util.XImage

class BrowseAdapter(data:ArrayList<BrowseBean>):BaseQuickAdapter<BrowseBean, BaseViewHolder>(R.layout.browse_item,data) {
    override fun convert(helper: BaseViewHolder, item: BrowseBean) {
        XImage.loadImage(helper.getView(R.id.img),item.goods_img,1)

        // addOnClickListener sends taps on the branse child to the adapter's item-child click
        // listener instead of the row click.
        helper.setText(R.id.text,item.goods_name)
            .setText(R.id.tv_level,item.shop_price).addOnClickListener(R.id.branse)

    }

}
