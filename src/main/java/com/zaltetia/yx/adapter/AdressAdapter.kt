/*
 * Binds SeachBean2 entries into adress_item rows, showing a selection icon chosen by state plus
 * the address and city text.
 */
package com.zaltetia.yx.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.SeachBean2

class AdressAdapter(data:ArrayList<SeachBean2>): BaseQuickAdapter<SeachBean2, BaseViewHolder>(R.layout.adress_item,data) {
    override fun convert(helper: BaseViewHolder, item: SeachBean2) {
       val img= helper.getView<ImageView>(R.id.img)
        when{
            // state 0 gets icon_select1 and any other value icon_select; both branches set the
            // image because holders are reused and a stale icon would otherwise stay.
            item.state==0->{
                img.setImageResource(R.mipmap.icon_select1)
            }
            else->{
                img.setImageResource(R.mipmap.icon_select)
            }
        }
        helper.setText(R.id.text,item.adress)
            .setText(R.id.ader,item.city)
    }
}
