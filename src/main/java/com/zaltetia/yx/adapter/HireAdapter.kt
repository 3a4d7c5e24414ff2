/*
 * Binds each HireBean into a list row whose accept button shows either the ready "接单" state or a
 * per-second countdown. Countdown timers are kept in countDownMap, keyed by the hash code of the
 * button view. Because the key belongs to the view and not the item, rebinding a recycled row
 * cancels the old timer before a new one may start. When a countdown ends, or no time is left, the
 * button switches to the ready style and the item's state is set to 1.
 */
package com.zaltetia.yx.adapter

import android.graphics.Color
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.HireBean
import org.jetbrains.anko.backgroundResource

class HireAdapter(data : ArrayList<HireBean>) : BaseQuickAdapter<HireBean, BaseViewHolder>(R.layout.hire_item2,data)
{
    // 用来存放倒计时的map
    private val countDownMap: SparseArray<CountDownTimer> = SparseArray()

    // 用来取消所有的倒计时
    fun cancelAllTimers() {
        if (countDownMap == null) {
            return
        }
        // Cancelled timers stay in the map. Cancelling one again, or one that has already
        // finished, does no harm.
        val len: Int = countDownMap.size()
        for (i in 0 until len) {
            val cdt: CountDownTimer? = countDownMap.get(countDownMap.keyAt(i))
            if (cdt != null) {
                cdt.cancel()
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: HireBean)
    {
        var task_stick = helper.getView<ImageView>(R.id.jiaji)
        var jd = helper.getView<TextView>(R.id.jd)
        // A recycled holder reuses the same TextView. Without this cancel, the previous item's
        // timer would keep writing its countdown into the row now showing this item.
        countDownMap.get(jd.hashCode())?.cancel()
        var jl = helper.getView<TextView>(R.id.jl23)
        // Colours the distance text by order-taking flag: red for "0", green for any other value.
        if (item.is_order_taking.equals("0"))
        {
            jl.setTextColor(Color.parseColor("#FF6464"))
        }else{
            jl.setTextColor(Color.parseColor("#19C17E"))
        }
        // The value "3" skips the timer and shows the ready state at once.
        if (item.surplus_seconds.equals("3"))
        {
            jd.setText("接单")
            jd.backgroundResource = R.drawable.bg_25
        }else{
            jd.setText(item.surplus_seconds+ "s" )
            jd.backgroundResource = R.drawable.bg_25h
            // 毫秒
            val currentTimeMillis = System.currentTimeMillis()
            // 毫秒
            val now = item.surplus_seconds.toLong() * 1000 - currentTimeMillis
            //如果差值为0或者负值，则表示当前时间已经结束，如果差值为正值，则表示距结束时间还没达到
            if (now > 0) {
                /**
                 * When millisInFuture drops below countdownInterval, there is only one onTick callback, and the next second will not calculate that second
                 * onFinish cannot be reached. For example, millisInFuture = 2500, countdownInterval = 1000, onTick will only be called once
                 * Then start the next second and onFinish will not be reached
                 * Therefore, each time convert() is executed, the time needs to be recalculated and recreated
                 */
                val time: Long = if (now < 1000) {
                    // A positive remainder under one second is rounded up to a full interval. For
                    // example, 400 ms becomes 1000 ms, so the timer still shows "1s" and then
                    // reaches onFinish.
                    1000
                } else {
                    now
                }
                val countDownTimer: CountDownTimer = object : CountDownTimer(time, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division truncates, so 2999 ms left displays as "2s".
                        val msg  = millisUntilFinished / 1000
                        jd.setText(msg.toString()+"s")
                    }

                    override fun onFinish() {
                        jd.setText("接单")
                        jd.backgroundResource = R.drawable.bg_25
                        // Changes the bean itself, so the new state persists across later rebinds
                        // of this item.
                        item.state=1
                    }
                }
                countDownTimer.start()
                // Registered after start so a later rebind of this view, or cancelAllTimers, can
                // stop it.
                countDownMap.put(jd.hashCode(), countDownTimer)
            }else
            {
                jd.setText("接单")
                jd.backgroundResource = R.drawable.bg_25
                // Same outcome as onFinish when the end time has already passed.
                item.state=1
            }
        }
        if (item.task_add_price.equals("0"))
        {
            task_stick.setVisibility(View.GONE)
        }else{
            task_stick.setVisibility(View.VISIBLE)
        }

        // Shows a 1-based row number from the holder's current layout position.
        helper.setText(R.id.b_cp,(helper.layoutPosition+1).toString())
        helper.setText(R.id.task_name,item.task_name)
        helper.setText(R.id.price,"￥"+item.task_commission)
        helper.setText(R.id.jl23,item.distance_text)
        // The chained addOnClickListener on the button sends its taps to the adapter's child click
        // listener instead of the row click.
        helper.setText(R.id.set_time,item.surplus_hour+"小时")

            .addOnClickListener(R.id.jd)

    }

}
