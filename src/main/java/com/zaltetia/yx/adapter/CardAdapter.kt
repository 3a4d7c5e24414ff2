/*
 * Renders MyList entries as card_item cards with a fixed title and an expiry line, styled by
 * whether is_use equals "0".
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
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class CardAdapter(data:ArrayList<MyList>):BaseQuickAdapter<MyList, BaseViewHolder>(R.layout.card_item,data) {

    override fun convert(helper: BaseViewHolder, item: MyList) {
        val bg=helper.getView<ConstraintLayout>(R.id.bg)
        val bg2=helper.getView<ImageView>(R.id.img)
        val time=helper.getView<TextView>(R.id.time)
        val text=helper.getView<TextView>(R.id.text)
        // Every card gets the 有效期 label here whatever is_use holds; CardAdapter0 differs at this
        // point.
        time.text="有效期:${item.expiration_time}"
        text.text="购物免服务费卡"
        // is_use "0" picks bg_6l, blue expiry text, a white title and ic_icon_my_mfwk; any other
        // value, null included, picks bg_6h and ic_icon_my_mfwk1. Both branches set all four
        // attributes, so recycled holders carry nothing over.
        if(item.is_use=="0"){
            bg.backgroundResource=R.drawable.bg_6l
            time.textColor=Color.parseColor("#0073E2")
            text.textColor=Color.parseColor("#ffffff")
            bg2.setImageResource(R.drawable.ic_icon_my_mfwk)
        }else{
            bg.backgroundResource=R.drawable.bg_6h
            text.textColor=Color.parseColor("#121735")
            time.textColor=Color.parseColor("#F4F4F4")
            bg2.setImageResource(R.drawable.ic_icon_my_mfwk1)
        }

    }
}
