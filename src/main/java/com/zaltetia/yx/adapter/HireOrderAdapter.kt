/*
 * Binds each HireOrderBean into a list row showing the status name, task name, price, duration and
 * time added. The audit_status code picks the label and style of the single action button. "0" and
 * "1" offer cancel ("取消任务"). "2", "5" and "7" offer delete ("删除"). "6" shows awaiting payment
 * ("待支付"). Any other code hides the button. Taps on the button reach the adapter's child click
 * listener.
 */
package com.zaltetia.yx.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.HireOrderBean
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class HireOrderAdapter(data : ArrayList<HireOrderBean>) : BaseQuickAdapter<HireOrderBean, BaseViewHolder>(R.layout.hire_order_item,data)
{

    override fun convert(helper: BaseViewHolder, item: HireOrderBean)
    {
        var task_stick = helper.getView<ImageView>(R.id.task_stick)
        var button = helper.getView<TextView>(R.id.button)
        var task_status = helper.getView<TextView>(R.id.zt)
        task_status.setText(item.audit_status_name)
        // Only the exact string "0" hides the badge. Any other value, including an empty string,
        // shows it.
        if (item.task_add_price.equals("0"))
        {
            task_stick.setVisibility(View.GONE)
        }else{
            task_stick.setVisibility(View.VISIBLE)
        }

        // Codes are compared as exact strings, so a code such as "3", "4" or " 1" falls into the
        // else branch.
        when(item.audit_status){
            "0"-> {
                button.setVisibility(View.VISIBLE)
                button.setText("取消任务")
                button.textColor = Color.parseColor("#FF6464")
                button.backgroundResource = R.drawable.bg_15r
            }
            "1"-> {
                button.setVisibility(View.VISIBLE)
                button.setText("取消任务")
                button.textColor = Color.parseColor("#FF6464")
                button.backgroundResource = R.drawable.bg_15r
            }
            "2"-> {
                button.setVisibility(View.VISIBLE)
                button.setText("删除")
                button.textColor = Color.parseColor("#858A9D")
                button.backgroundResource = R.drawable.bg_15h
            }
            "5"-> {
                button.setVisibility(View.VISIBLE)
                button.setText("删除")
                button.textColor = Color.parseColor("#858A9D")
                button.backgroundResource = R.drawable.bg_15h
            }
            "6"-> {
                button.setVisibility(View.VISIBLE)
                button.setText("待支付")
                button.textColor = Color.parseColor("#004CBC")
                button.backgroundResource = R.drawable.bg_15j
            }
            "7"-> {
                button.setVisibility(View.VISIBLE)
                button.setText("删除")
                button.textColor = Color.parseColor("#858A9D")
                button.backgroundResource = R.drawable.bg_15h
            }
            else-> {
                // Only visibility changes here. The label and colours left by an earlier bind of
                // this recycled row stay in place but are hidden.
                button.setVisibility(View.GONE)
            }
        }
        helper.setText(R.id.task_name,item.task_name)
        // The price is the commission text with a "¥" sign in front.
        helper.setText(R.id.price,"¥"+item.task_commission)
        // The duration value is followed by the "小时" (hours) suffix.
        helper.setText(R.id.time,item.task_duration_time+"小时")
        // The chained call registers the action button as a child click target. Because of this, a
        // tap on it is told apart from a tap on the row.
        helper.setText(R.id.add_time,item.add_time)

            .addOnClickListener(R.id.button)

    }

}
