/*
 * Lists rider records, each row showing a 1-based index, the shop name, the total express amount
 * in ￥ and two distance texts. The first distance is coloured by the is_distance flag.
 */
package com.zaltetia.yx.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.RideBean

class RiderAdapter : BaseQuickAdapter<RideBean, BaseViewHolder> {

    constructor(data: ArrayList<RideBean>) : super(R.layout.rider_item, data)

    override fun convert(helper: BaseViewHolder, item: RideBean) {

        // layoutPosition counts from 0, so the first row reads "1".
        helper.setText(R.id.order_num, ""+(helper.layoutPosition+1))
        helper.setText(R.id.name2, item.shop_name)
        helper.setText(R.id.money22, "￥"+item.total_express_amount)
        helper.setText(R.id.jl23,item.distance_text)
        helper.setText(R.id.xzjl,item.actual_delivery_distance_text)

        val jl23 = helper.getView<TextView>(R.id.jl23)

        // Only the exact string "0" gives the red colour; any other value, including null, gives
        // green.
        if (item.is_distance=="0"){
            jl23.setTextColor(Color.parseColor("#FF6464"))

        }else{
            jl23.setTextColor(Color.parseColor("#19C17E"))

        }

    }




}
