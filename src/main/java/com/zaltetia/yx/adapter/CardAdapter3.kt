/*
 * Renders MyList items as card_item rows under a fixed title, styled by whether is_use equals "0".
 * Unused cards get their own background and icon, and a visible sy view. Other cards hide sy and
 * show a used-time label. Both branches read expiration_time.
 */
package com.zaltetia.yx.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.MyList

class CardAdapter3(data: ArrayList<MyList>) : BaseQuickAdapter<MyList, BaseViewHolder>(R.layout.card_item, data) {
    override fun convert(helper: BaseViewHolder, item: MyList) {
        val bg = helper.getView<ConstraintLayout>(R.id.bg)
        val icon = helper.getView<ImageView>(R.id.icon)
        val time = helper.getView<TextView>(R.id.time)
        val name = helper.getView<TextView>(R.id.name)
        val sy=helper.getView<TextView>(R.id.sy)
        // Registering sy here lets the adapter's item-child click listener receive taps on it.
        helper.addOnClickListener(R.id.sy)
        name.text = "信誉增长卡"
        if (item.is_use == "0") {
            bg.setBackgroundResource(R.drawable.bg_6z)
            time.setTextColor(Color.parseColor("#622AC9"))
            name.setTextColor(Color.parseColor("#ffffff"))
            icon.setImageResource(R.drawable.ic_icon_my_xyzzk)
            // Visibility is set in both branches because rows are recycled. A row last bound to a
            // used card arrives with sy GONE and needs this VISIBLE call to show it again.
            sy.visibility=View.VISIBLE
            time.text = "有效期:" + item.expiration_time
        } else {
            sy.visibility = View.GONE
            bg.setBackgroundResource(R.drawable.bg_6h)
            name.setTextColor(Color.parseColor("#121735"))
            time.setTextColor(Color.parseColor("#F4F4F4"))
            icon.setImageResource(R.drawable.ic_icon_my_xyzzk1)
            time.text = "使用时间:" + item.expiration_time
        }
    }
}
