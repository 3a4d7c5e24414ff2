/*
 * Renders MyList entries as card_item2 cards styled exactly as in CardAdapter, except that the
 * label on the time line also depends on is_use.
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

class CardAdapter0(data:ArrayList<MyList>):BaseQuickAdapter<MyList, BaseViewHolder>(R.layout.card_item2,data) {

    override fun convert(helper: BaseViewHolder, item: MyList) {
        val bg=helper.getView<ConstraintLayout>(R.id.bg)
        val bg2=helper.getView<ImageView>(R.id.img)
        val time=helper.getView<TextView>(R.id.time)
        val text=helper.getView<TextView>(R.id.text)
        text.text="购物免服务费卡"
        // The time text is set inside each branch, not before the check, because its label depends
        // on is_use while the value is expiration_time in both.
        if(item.is_use=="0"){
            bg.backgroundResource=R.drawable.bg_6l
            time.textColor=Color.parseColor("#0073E2")
            text.textColor=Color.parseColor("#ffffff")
            bg2.setImageResource(R.drawable.ic_icon_my_mfwk)
            // With is_use "0" the line reads as a validity period, e.g. expiration_time T shows
            // 有效期:T.
            time.text="有效期:${item.expiration_time}"

        }else{
            bg.backgroundResource=R.drawable.bg_6h
            text.textColor=Color.parseColor("#121735")
            time.textColor=Color.parseColor("#F4F4F4")
            bg2.setImageResource(R.drawable.ic_icon_my_mfwk1)
            // Any other is_use labels the same expiration_time value 使用时间 (time of use), so only
            // the label changes, not the value shown.
            time.text="使用时间:${item.expiration_time}"

        }

    }
}
