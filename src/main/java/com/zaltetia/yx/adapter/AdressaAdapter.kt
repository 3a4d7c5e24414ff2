/*
 * Renders CityBean regions as work_item4 rows whose text color reflects state.
 */
package com.zaltetia.yx.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.CityBean
import org.jetbrains.anko.textColor

class AdressaAdapter(data:ArrayList<CityBean>):BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.work_item4,data){
    override fun convert(helper: BaseViewHolder, item: CityBean) {
        val address=helper.getView<TextView>(R.id.text)
        // state 0 uses #ff121735 and every other state #EC5D29; setting the color in both branches
        // stops a recycled row from keeping an earlier item's color.
        if (item.state==0){
            address.textColor=Color.parseColor("#ff121735")
        }else{
            address.textColor=Color.parseColor("#EC5D29")
        }
        address.text=item.region_name
    }
}
