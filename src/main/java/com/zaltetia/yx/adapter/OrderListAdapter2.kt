/*
 * Binds each DeliveryOrder into an order_list_item2 row showing settlement state, an order status
 * label, the order's text fields and product size, with only the jd child reporting clicks and no
 * countdown timers started.
 */
package com.zaltetia.yx.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.DeliveryOrder

class OrderListAdapter2(data: ArrayList<DeliveryOrder>) : BaseQuickAdapter<DeliveryOrder, BaseViewHolder>(R.layout.order_list_item2, data) {
    private var countDownMap: android.util.SparseArray<android.os.CountDownTimer>? = null

    override fun convert(helper: BaseViewHolder, item: DeliveryOrder) {
        val jd = helper.getView<TextView>(R.id.jd)
        val jsdd = helper.getView<TextView>(R.id.jsdd)
        // Only "0" counts as unsettled and shows red; every other value, null included, shows 已结算
        // in amber.
        if (item.settlement_status == "0") {
            jsdd.text = "待结算"
            jsdd.setTextColor(Color.parseColor("#FF6464"))
        } else {
            jsdd.text = "已结算"
            jsdd.setTextColor(Color.parseColor("#FFB944"))
        }
        // 订单状态：0=已取消 1=待付款 2=待处理 3=待送货 4=送货中 6=待评价 7=已完成
        when (item.order_status) {
            "0" -> helper.setText(R.id.time, "已取消")
            "1" -> helper.setText(R.id.time, "待付款")
            "2" -> helper.setText(R.id.time, "待处理")
            "3" -> helper.setText(R.id.time, "待送货")
            "4" -> helper.setText(R.id.time, "送货中")
            "6" -> helper.setText(R.id.time, "待评价")
            "7" -> helper.setText(R.id.time, "已完成")
        }
        helper.setText(R.id.order_num, "订单编号：" + item.day_order_sn)//编号
        helper.setText(R.id.dd, item.shop_name)
        helper.setText(R.id.nr, item.start_address)
        helper.setText(R.id.jl, "${item.delivery_distance}km")
        helper.setText(R.id.dz, item.address)
        helper.setText(R.id.sr, "¥" + item.commission) //奖励
        // jd is the only child whose taps reach the adapter's click listener.
        helper.addOnClickListener(R.id.jd)
        // Product types other than 1, 2 and 3 leave dx22 untouched.
        when (item.product_type) {
            "1" -> helper.setText(R.id.dx22, "小件")
            "2" -> helper.setText(R.id.dx22, "中件")
            "3" -> helper.setText(R.id.dx22, "大件")
        }
    }
}
