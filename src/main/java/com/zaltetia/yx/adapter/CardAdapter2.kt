/*
 * Binds each MyList item to a card_item2 row with a fixed title, and picks one of two looks from
 * is_use. The string "0" selects the first background, the first icon and a validity-date label.
 * Any other value, null included, selects the second set and a used-time label. Both labels add
 * expiration_time after the prefix.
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

class CardAdapter2(data: ArrayList<MyList>) : BaseQuickAdapter<MyList, BaseViewHolder>(R.layout.card_item2, data) {
    override fun convert(helper: BaseViewHolder, item: MyList) {
        val bg = helper.getView<ConstraintLayout>(R.id.bg)
        val icon = helper.getView<ImageView>(R.id.icon)
        val time = helper.getView<TextView>(R.id.time)
        val name = helper.getView<TextView>(R.id.name)
        name.text = "提现免手续费卡"
        // Each branch sets the background, both text colors, the icon and the time text, so a
        // recycled row never keeps the previous item's style.
        if (item.is_use == "0") {
            bg.setBackgroundResource(R.drawable.bg_6y)
            time.setTextColor(Color.parseColor("#D89531"))
            name.setTextColor(Color.parseColor("#ffffff"))
            icon.setImageResource(R.drawable.ic_icon_my_msxf)
            time.text = "有效期:" + item.expiration_time
        } else {
            bg.setBackgroundResource(R.drawable.bg_6h)
            name.setTextColor(Color.parseColor("#121735"))
            time.setTextColor(Color.parseColor("#F4F4F4"))
            icon.setImageResource(R.drawable.ic_icon_my_mfwk1)
            time.text = "使用时间:" + item.expiration_time
        }
    }
}
