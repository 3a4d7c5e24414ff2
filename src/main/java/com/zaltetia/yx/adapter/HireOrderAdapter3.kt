/*
 * Binds one hire-order row. It writes the task name, distance and commission, then uses the string
 * order_status to choose which buttons, countdown and settlement line are shown and what colour zt
 * takes. Status, settlement and surcharge values are all compared as strings, so an unlisted value
 * falls to the final branch.
 */
package com.zaltetia.yx.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.HireOrder2Bean
import org.jetbrains.anko.textColor

class HireOrderAdapter3 (data: ArrayList<HireOrder2Bean>) : BaseQuickAdapter<HireOrder2Bean, BaseViewHolder>(
    R.layout.hire_order_item3, data) {
    override fun convert(helper:BaseViewHolder, item: HireOrder2Bean)
    {
        // Holders are reused across rows, so any visibility a branch does not set again keeps
        // whatever the last bind left.
        val iamge = helper.getView<ImageView>(R.id.iamge)
        val button = helper.getView<TextView>(R.id.button)
        val button2 = helper.getView<TextView>(R.id.button2)
        val yxq2 = helper.getView<TextView>(R.id.yxq2)
        val time = helper.getView<TextView>(R.id.time)
        val zt = helper.getView<TextView>(R.id.zt)
        val ll3 = helper.getView<TextView>(R.id.ll3)
        // This sets only the text; whether ll3 appears is decided per status below. Any value
        // other than "0", including null, gets the settled text.
        if(item.is_settlement=="0")//未结算
        {
            ll3.text="佣金核算状态：待结算"
        }else{//已结算
            ll3.text="佣金核算状态：已结算"
        }
        val ll = helper.getView<LinearLayout>(R.id.ll)
        zt.text = item.order_status_name
        // iamge shows for any value other than "0", but button2 in status "0" needs exactly "1".
        // For example, "2" shows iamge and hides button2.
        if(item.task_add_price=="0")//无加价
        {
            iamge.visibility=View.GONE
        }else{
            iamge.visibility=View.VISIBLE
        }
        if(item.order_status=="0")//待确认
        {
            button.visibility=View.VISIBLE
            ll.visibility=View.VISIBLE
            ll3.visibility=View.GONE
            yxq2.visibility=View.VISIBLE
            time.visibility=View.VISIBLE
            // surplus_hour is shown as given, with the minutes suffix appended and no conversion.
            time.text=item.surplus_hour+"分钟"//待确认时间
            if(item.task_add_price=="1")//有加价
            {
                button2.visibility=View.VISIBLE
            }else{
                button2.visibility=View.GONE
            }
            button.text="确认对接"
            button2.text="取消订单"
            zt.textColor = Color.parseColor("#004CBC")
        }else if(item.order_status=="1")//待完成
        {
            button.visibility=View.VISIBLE
            ll3.visibility=View.VISIBLE
            button2.visibility=View.GONE
            yxq2.visibility=View.GONE
            time.visibility=View.GONE
            button.text="完成订单"
            ll.visibility=View.VISIBLE
            zt.textColor = Color.parseColor("#FF6464")

        } else if(item.order_status=="2")
        {
            // Statuses "2" and "3" set the same views the same way and differ only in button2's
            // label and zt's colour.
            yxq2.visibility=View.GONE
            ll3.visibility=View.VISIBLE
            time.visibility=View.GONE
            button.visibility=View.GONE
            ll.visibility=View.VISIBLE
            button2.visibility=View.VISIBLE
            button2.text="申诉"
            zt.textColor = Color.parseColor("#FFB944")
        }else if(item.order_status=="3")
        {
            yxq2.visibility=View.GONE
            ll3.visibility=View.VISIBLE
            time.visibility=View.GONE
            button.visibility=View.GONE
            ll.visibility=View.VISIBLE
            button2.visibility=View.VISIBLE
            button2.text="删除订单"
            zt.textColor = Color.parseColor("#19C17E")
        }else if(item.order_status=="4")
        {
            yxq2.visibility=View.GONE
            ll3.visibility=View.GONE
            time.visibility=View.GONE
            ll.visibility=View.GONE
            zt.textColor = Color.parseColor("#333333")
        }else{
            yxq2.visibility=View.GONE
            ll3.visibility=View.GONE
            time.visibility=View.GONE
            ll.visibility=View.GONE
        }
        // The same button2 id carries the cancel, appeal or delete label depending on status, so a
        // click handler must read order_status to tell these apart.
        helper.setText(R.id.name,item.task_name)
        helper.setText(R.id.juli,item.distance_text)
        helper.setText(R.id.price,"¥"+item.task_commission)
            .addOnClickListener(R.id.button)
            .addOnClickListener(R.id.button2)
    }
}
