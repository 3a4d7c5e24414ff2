/*
 * Binds each HireOrder2Bean into a list row whose order_status decides which of the two buttons
 * inside bt_layout appear, their labels, and whether the remaining-time views show. Status "0"
 * offers "对接游侠" and, when task_add_price is "1", also "更换游侠". Status "2" offers "评价" and "申诉".
 * Status "3" offers "打赏游侠" and "删除订单". Statuses "1", "4" and any other code hide the button row.
 * Both buttons are registered as child click targets, so the host learns which one was tapped.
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

class HireOrderAdapter2(data : ArrayList<HireOrder2Bean>) : BaseQuickAdapter<HireOrder2Bean, BaseViewHolder>(R.layout.hire_order_item2,data)
{

    override fun convert(helper: BaseViewHolder, item: HireOrder2Bean)
    {
        var task_stick = helper.getView<ImageView>(R.id.task_stick)
        var button = helper.getView<TextView>(R.id.button)
        var button2 = helper.getView<TextView>(R.id.button2)
        var yxq = helper.getView<TextView>(R.id.yxq)
        var time = helper.getView<TextView>(R.id.time)
        var order_state = helper.getView<TextView>(R.id.zt)
        var bt_layout = helper.getView<LinearLayout>(R.id.bt_layout)
        order_state.setText(item.order_status_name)
        // The badge shows for any task_add_price other than the exact string "0".
        if (item.task_add_price.equals("0"))
        {
            task_stick.setVisibility(View.GONE)

        }else{
            task_stick.setVisibility(View.VISIBLE)
        }

        when(item.order_status){
            "0"-> {
                button.setVisibility(View.VISIBLE)
                bt_layout.setVisibility(View.VISIBLE)
                // With task_add_price "1", the second button always shows in status "0". The first
                // button then depends only on surplus_hour.
                if (item.task_add_price.equals("1"))
                {
                    button2.setVisibility(View.VISIBLE)
                    if (item.surplus_hour.equals("0"))
                    {
                        // When surplus_hour is "0", only the first button hides here. bt_layout
                        // stays visible, so the second button still shows.
                        button.setVisibility(View.GONE)
                    }else{
                        button.setVisibility(View.VISIBLE)
                    }

                }else{
                    button2.setVisibility(View.GONE)
                    // Without task_add_price "1", a surplus_hour of "0" leaves no button at all.
                    // The whole row is hidden for that reason.
                    if (item.surplus_hour.equals("0"))
                    {
                        button.setVisibility(View.GONE)
                        bt_layout.setVisibility(View.GONE)
                    }else{
                        button.setVisibility(View.VISIBLE)

                    }
                }


                // Only status "0" shows the remaining-time views. Every other branch hides them.
                time.setVisibility(View.VISIBLE)
                yxq.setVisibility(View.VISIBLE)
                button.setText("对接游侠")
                button2.setText("更换游侠")
                order_state.textColor = Color.parseColor("#004CBC")

            }
            "1"-> {

                // Status "1" hides the row but leaves both buttons' labels and visibility as the
                // recycled view had them. They are not seen because their parent is gone.
                bt_layout.setVisibility(View.GONE)
                time.setVisibility(View.GONE)
                yxq.setVisibility(View.GONE)
                order_state.textColor = Color.parseColor("#FF6464")
            }
            "2"-> {

                bt_layout.setVisibility(View.GONE)
                time.setVisibility(View.GONE)
                yxq.setVisibility(View.GONE)
                button.setVisibility(View.VISIBLE)
                // The row is hidden above and shown again here, so the final state is visible with
                // both buttons.
                bt_layout.setVisibility(View.VISIBLE)
                button2.setVisibility(View.VISIBLE)
                button.setText("评价")
                button2.setText("申诉")
                order_state.textColor = Color.parseColor("#FFB944")
            }
            "3"-> {

                bt_layout.setVisibility(View.GONE)
                time.setVisibility(View.GONE)
                yxq.setVisibility(View.GONE)
                button.setVisibility(View.VISIBLE)
                // As in status "2", the later call wins and bt_layout ends up visible.
                bt_layout.setVisibility(View.VISIBLE)
                button2.setVisibility(View.VISIBLE)
                button.setText("打赏游侠")
                button2.setText("删除订单")
                order_state.textColor = Color.parseColor("#19C17E")
            }
            "4" -> {

                bt_layout.setVisibility(View.GONE)
                time.setVisibility(View.GONE)
                yxq.setVisibility(View.GONE)
                bt_layout.setVisibility(View.GONE)
                // Status "4" differs from the fallback only in setting the status text colour.
                order_state.textColor = Color.parseColor("#121735")
            }
            else-> {

                // The fallback sets no status colour, so the colour from a previous bind of this
                // recycled row remains.
                bt_layout.setVisibility(View.GONE)
                time.setVisibility(View.GONE)
                yxq.setVisibility(View.GONE)
                bt_layout.setVisibility(View.GONE)
            }
        }
        helper.setText(R.id.task_name,item.task_name)
        // surplus_hour is shown with the "分钟" (minutes) suffix. This overwrites the time view's
        // text even when the view is hidden.
        helper.setText(R.id.time,item.surplus_hour+"分钟")
        // The chained calls register both buttons, so taps on either reach the adapter's child
        // click listener with the tapped view's id.
        helper.setText(R.id.price,"¥"+item.task_commission)

            .addOnClickListener(R.id.button)
            .addOnClickListener(R.id.button2)

    }

}
