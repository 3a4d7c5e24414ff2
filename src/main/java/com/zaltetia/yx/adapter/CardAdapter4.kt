/*
 * Shows MyList items in the card_item2 layout, titled with each item's own coupon_title instead of
 * a fixed string. An is_use of "0" picks the first background, the first icon and a validity
 * label. Any other value picks the second set and a used-time label. Unlike the other card
 * adapters, both labels add end_time rather than expiration_time.
 */
package com.zaltetia.yx.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.MyList

class CardAdapter4(data: ArrayList<MyList>) : BaseQuickAdapter<MyList, BaseViewHolder>(R.layout.card_item2, data) {
    override fun convert(helper: BaseViewHolder, item: MyList) {
        val icon = helper.getView<ImageView>(R.id.icon)
        val bg = helper.getView<ConstraintLayout>(R.id.bg)
        val time = helper.getView<TextView>(R.id.time)
        val name = helper.getView<TextView>(R.id.name)
        // The title is set before the branch, so both styles show it.
        name.text = item.coupon_title
        if (item.is_use == "0") {
            bg.setBackgroundResource(R.drawable.ic_bg_yhq_4)
            time.setTextColor(Color.parseColor("#BF4444"))
            name.setTextColor(Color.parseColor("#ffffff"))
            icon.setImageResource(R.drawable.ic_icon_my_wgwq)
            time.text = "有效期:" + item.end_time
        } else {
            bg.setBackgroundResource(R.drawable.ic_bg_yhq_3)
            name.setTextColor(Color.parseColor("#121735"))
            time.setTextColor(Color.parseColor("#F4F4F4"))
            icon.setImageResource(R.drawable.ic_icon_yhq)
            time.text = "使用时间:" + item.end_time
        }
    }
}
