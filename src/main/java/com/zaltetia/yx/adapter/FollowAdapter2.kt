/*
 * Binds GooDScBean goods to follow_item2 rows. goods_img is loaded through XImage.loadImage, and
 * the goods name and distance fill text views.
 */
package com.zaltetia.yx.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.GooDScBean
import com.zaltetia.yx.util.XImage

class FollowAdapter2(data: ArrayList<GooDScBean>) : BaseQuickAdapter<GooDScBean, BaseViewHolder>(R.layout.follow_item2, data) {
    override fun convert(helper: BaseViewHolder, item: GooDScBean) {
        val goodezhan_iv_icon2 = helper.getView<ImageView>(R.id.goodezhan_iv_icon2)
        XImage.loadImage(goodezhan_iv_icon2,item.goods_img,1)
        helper.setText(R.id.name,item.goods_name)
        helper.setText(R.id.jl,item.distance)
        // The price is shown as shop_price with a ¥ prefix. cz is registered so its taps reach the
        // adapter's item-child click listener.
        helper.setText(R.id.size,"¥"+item.shop_price)
        helper.addOnClickListener(R.id.cz)
    }
}
