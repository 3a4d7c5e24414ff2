/*
 * Binds each PsOrderBean into an order_list_item1 row for a rider. It picks which action buttons
 * show, their backgrounds and labels from rider_status, the pickup and arrival flags, and
 * straight-line distances from the rider's current location held on App. Rows with rider_status
 * "1" get a per-second CountDownTimer. Timers live in countdownMap keyed by the jd view's hash
 * code, so each rebind cancels the timer already running on that view before starting a new one.
 * cancelAllTimers stops every stored timer at once.
 */
package com.zaltetia.yx.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.PsOrderBean
import kotlin.math.ceil

class OrderListAdapter1(data: ArrayList<PsOrderBean>) : BaseQuickAdapter<PsOrderBean, BaseViewHolder>(R.layout.order_list_item1, data) {
    /**
     * Holds at most one running timer per jd view; a rebind overwrites the entry and nothing
     * removes entries.
     */
    private var countdownMap: android.util.SparseArray<android.os.CountDownTimer>? = android.util.SparseArray()
    var app2: App? = null
    /**
     * Cancels every stored timer but keeps the entries in the map; any exception raised in the
     * loop is swallowed.
     */
    fun cancelAllTimers() {
        try {
            countdownMap?.let { map ->
                for (i in 0 until map.size()) {
                    val key = map.keyAt(i)
                    map.get(key)?.cancel()
                }
            }
        } catch (_: Exception) {
        }
    }
    override fun convert(helper: BaseViewHolder, item: PsOrderBean) {
        // Recreated here if null so the get and put calls further down always have a map.
        if (countdownMap == null) {
            countdownMap = android.util.SparseArray()
        }
        if (app2 == null) {
            // The first bind caches the application object, which supplies the rider's current lat
            // and lng.
            app2 = mContext.applicationContext as App
        }
        val time = helper.getView<TextView>(R.id.time)
        val jd = helper.getView<TextView>(R.id.jd)
        val jb13 = helper.getView<LinearLayout>(R.id.jb13)
        val time2 = helper.getView<TextView>(R.id.time23)
        val sj = helper.getView<TextView>(R.id.sj)
        val qh = helper.getView<TextView>(R.id.qh)
        var t1: Double
        var t2: Double
        val w1 = item.shop_latitude.toDouble()
        val j1 = item.user_latitude.toDouble()
        // App lat and lng must be set and parseable; a null throws here before any text or
        // visibility is changed.
        val w2 = app2?.lat?.toDouble()!!
        val w3 = item.shop_longitude.toDouble()
        val j2 = item.user_longitude.toDouble()
        val j3 = app2?.lng?.toDouble()!!

        // t1 is the distance in metres from the shop to the rider and t2 from the customer to the
        // rider; each LatLng is built as (latitude, longitude).
        t1 = DistanceUtil.getDistance(LatLng(w1, w3), LatLng(w2, j3))
        t2 = DistanceUtil.getDistance(LatLng(j1, j2), LatLng(w2, j3))
        // Status "1" shows the 接单 (accept) button with the countdown, "2" shows either the
        // picked-up button or the jb13 block, "3" shows the 完成配送 (finish delivery) button, and any
        // other value hides all three.
        when (item.rider_status) {
            "1" -> {
                jb13.visibility = View.GONE
                jd.visibility = View.VISIBLE
                jd.setBackgroundResource(R.drawable.bg_17j2b)
                time.visibility = View.VISIBLE
                jd.text = "接单"
            }

            "2" -> {
                if (item.is_pickup == "1") {
                    //已取货
                    jd.setBackgroundResource(R.drawable.bg_17j2b)
                    jb13.visibility = View.GONE
                    jd.visibility = View.VISIBLE
                    time.visibility = View.GONE
                    jd.text = "我已取货"
                } else {
                    // qh gets bg_17j2b when the rider is under 5000 m from the shop or
                    // is_arrival_shop is "1", otherwise bg_17b2; for example t1 = 7200 with
                    // is_arrival_shop "0" gives bg_17b2.
                    if (t1 < 5000) {
                        qh.setBackgroundResource(R.drawable.bg_17j2b)
                    } else {
                        if (item.is_arrival_shop == "1") {
                            qh.setBackgroundResource(R.drawable.bg_17j2b)
                        } else {
                            qh.setBackgroundResource(R.drawable.bg_17b2)
                        }
                    }
                    qh.setTextColor(Color.parseColor("#ffffff"))
                    jb13.visibility = View.VISIBLE
                    jd.visibility = View.GONE
                    time.visibility = View.GONE
                }
            }

            "3" -> {
                // Same rule against the customer: under 5000 m from the user, or is_arrival_user
                // "1", gives bg_17j2b.
                if (t2 < 5000) {
                    jd.setBackgroundResource(R.drawable.bg_17j2b)
                } else {
                    if (item.is_arrival_user == "1") {
                        jd.setBackgroundResource(R.drawable.bg_17j2b)
                    } else {
                        jd.setBackgroundResource(R.drawable.bg_17b2)
                    }
                }
                jb13.visibility = View.GONE
                jd.visibility = View.VISIBLE
                time.visibility = View.GONE
                jd.text = "完成配送"
            }

            else -> {
                jb13.visibility = View.GONE
                jd.visibility = View.GONE
                time.visibility = View.GONE
            }
        }
        helper.setText(R.id.order_num, "订单编号：" + item.day_order_sn)//编号
        helper.setText(R.id.time999, "预计用时" + item.estimated_time + "分钟")
        helper.setText(R.id.dd, item.shop_name)
        helper.setText(R.id.nr, item.start_address)
        // Shows the server-supplied delivery_distance, not t1 or t2.
        helper.setText(R.id.jl, "${item.delivery_distance}km")
        helper.setText(R.id.dz, item.address)
        helper.setText(R.id.sr, "¥" + item.commission)//奖励

        // Taps on these children reach the adapter's item-child click listener, which tells them
        // apart by view id.
        helper
            .addOnClickListener(R.id.jd)
            .addOnClickListener(R.id.sj)
            .addOnClickListener(R.id.qh)
            .addOnClickListener(R.id.dd)
            .addOnClickListener(R.id.dz)
        //商品类型：1=小件 2=中件 3=大件
        try {
            // Product types other than 1, 2 and 3 leave dx22 with whatever text it already had.
            when (item.product_type) {
                "1" -> {
                    helper.setText(R.id.dx22, "小件")
                }

                "2" -> {
                    helper.setText(R.id.dx22, "中件")
                }

                "3" -> {
                    helper.setText(R.id.dx22, "大件")
                }
            }
        } catch (e: Exception) {
        }


        // arrival_time is divided by 60 and rounded up: 125 gives ceil(2.08) = 3.0, shown as
        // "3.0分钟".
        helper.setText(
            R.id.time23,
            ceil(item.arrival_time.toDouble() / 60.0).toString() + "分钟"
        )
        // Cancels the timer started on this same view by an earlier bind, so a recycled row stops
        // ticking for the previous order.
        countdownMap!!.get(jd.hashCode())?.cancel()
        if (item.rider_status == "1") {
            val acceptTime = item.accept_time
            val now = System.currentTimeMillis()
            // accept_time is in seconds; multiplying by 1000 turns it into a millisecond deadline
            // comparable with the clock.
            val endTime = acceptTime * 1000
            if (endTime <= now) {
                time.text = "0s"
                time.visibility = View.GONE
            } else {
                val diff = endTime - now
                // Less than one second left is raised to 1000 ms, so the timer still runs and
                // ticks once.
                val finalDiff = if (diff < 1000) 1000L else diff
                time.visibility = View.VISIBLE
                val timer = object : android.os.CountDownTimer(finalDiff, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        val seconds = millisUntilFinished / 1000
                        // Shows whole seconds left, truncated: 90500 ms shows "90s".
                        time.text = seconds.toString() + "s"
                    }

                    override fun onFinish() {
                        time.text = "0s"
                        time.visibility = View.GONE
                    }
                }.start()
                // Stored so the next bind of this view, or cancelAllTimers, can stop it.
                countdownMap!!.put(jd.hashCode(), timer)
            }
        }
    }

}
