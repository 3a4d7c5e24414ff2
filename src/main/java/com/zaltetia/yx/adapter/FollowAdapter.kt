/*
 * Binds each FollowBeanX to a follow_item row. shop_logo goes through XImage.headImage into cd,
 * and the name and distance fill text views. Taps on cz are routed to the adapter's item-child
 * click listener.
 */
package com.zaltetia.yx.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.FollowBeanX
import com.zaltetia.yx.util.XImage

class FollowAdapter(data: ArrayList<FollowBeanX>): BaseQuickAdapter<FollowBeanX, BaseViewHolder>(R.layout.follow_item,data) {
    override fun convert(helper: BaseViewHolder, item: FollowBeanX) {
        val cd = helper.getView<ImageView>(R.id.cd)
        XImage.headImage(cd,item.shop_logo,1)
        helper.setText(R.id.name,item.shop_name)
        helper.setText(R.id.jl,item.distance)
        helper.addOnClickListener(R.id.cz)
    }
}
