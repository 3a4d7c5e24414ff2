/*
 * Binds delivery orders into rows of a list, choosing which action controls show and how they look
 * from each order's rider status, pickup and arrival flags, and its distance from the position
 * held on the App object. Each bind also fills the order's text fields and registers child click
 * targets. For status "1" rows it starts a countdown toward the accept deadline. Timers live in a
 * map shared across binds, keyed by the row's operation view, and keep running until that view is
 * bound again or cancelAllTimers runs.
 */
package com.zaltetia.yx.adapter

import android.graphics.Color
import android.os.CountDownTimer
import android.util.SparseArray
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

class OrderListAdapter(data: ArrayList<PsOrderBean>) : BaseQuickAdapter<PsOrderBean, BaseViewHolder>(R.layout.order_list_item, data) {

    var countDownTimer: CountDownTimer? = null
    /**
     * Nullable, but convert recreates it when null, so its later non-null assertions hold for the
     * rest of a bind.
     */
    private var countDownMap: SparseArray<CountDownTimer>? = SparseArray()

    /**
     * Filled from the application context on the first bind and reused afterwards; it supplies the
     * current latitude and longitude.
     */
    var app2: App? = null

    // 取消所有倒计时
    fun cancelAllTimers() {
        // A null map means there are no timers to stop.
        val mCountDownMap = countDownMap ?: return

        val size = mCountDownMap.size()
        // Walks the map by index through keyAt, because the keys are view hashes and not
        // positions. Timers are cancelled but stay in the map.
        for (i in 0 until size) {
            mCountDownMap[mCountDownMap.keyAt(i)]?.cancel()
        }
    }

    override fun convert(helper: BaseViewHolder, item: PsOrderBean) {
        if (countDownMap == null) {
            countDownMap = SparseArray()
        }
        // The assertions below throw if app2 or its latitude or longitude is null.
        if (app2 == null) {
            app2 = mContext.applicationContext as App
        }

        val tvTime2 = helper.getView<TextView>(R.id.time2)
        val tvOperation = helper.getView<TextView>(R.id.jd)
        val llJb13 = helper.getView<LinearLayout>(R.id.jb13)
        val tvTime23 = helper.getView<TextView>(R.id.time23)
        val btnBreakRule = helper.getView<TextView>(R.id.btn_orderlist_breakrule)
        val btnReport = helper.getView<TextView>(R.id.btn_orderlist_report)

        // 商圈到达状态
        val isArrivalShopStatus = item.is_arrival_shop

        // 用户到达状态
        val isArrivalUserStatus = item.is_arrival_user

        // 是否已取货
        val isPickup = item.is_pickup

        // 骑手状态
        val riderStatus = item.rider_status

        val shopLatitude = item.shop_latitude.toDouble()
        val userLatitude = item.user_latitude.toDouble()
        val simpleLatitude = app2?.lat?.toDouble()!!
        val shopLongitude = item.shop_longitude.toDouble()
        val userLongitude = item.user_longitude.toDouble()
        val simpleLongitude = app2?.lng?.toDouble()!!

        // Baidu's DistanceUtil gives the straight-line distance in metres, so the 5000 checks
        // below mean 5 km.
        val distanceShop = DistanceUtil.getDistance(
            LatLng(shopLatitude, shopLongitude),
            LatLng(simpleLatitude, simpleLongitude)
        )
        val distanceUser = DistanceUtil.getDistance(
            LatLng(userLatitude, userLongitude),
            LatLng(simpleLatitude, simpleLongitude)
        )

        // Only "1", "2" and "3" show controls; every other status hides all three views.
        when (riderStatus) {
            // 商圈(待接单)
            "1" -> {
                llJb13.visibility = View.GONE
                tvOperation.visibility = View.VISIBLE
                tvOperation.setBackgroundResource(R.drawable.bg_17j2b)
                tvTime2.visibility = View.VISIBLE
                tvOperation.text = "接单"
            }

            // 商圈(取货)
            "2" -> {

                // In status "2", a row not yet picked up shows the llJb13 button group in place of
                // the single operation button.
                when {
                    // 已经取货
                    isPickup == "1" -> {
                        tvOperation.setBackgroundResource(R.drawable.bg_17j2b)
                        llJb13.visibility = View.GONE
                        tvOperation.visibility = View.VISIBLE
                        tvTime2.visibility = View.GONE
                        tvOperation.text = "我已取货"
                    }

                    // 没有取货
                    else -> {
                        // Being within 5 km of the shop or having the shop arrival flag "1" gives
                        // the same highlighted background, so the two branches can swap without
                        // change. For example, 4200 m away gives bg_17j2b even when the flag is
                        // "0".
                        when {
                            // 到达商圈
                            distanceShop < 5000 -> {
                                btnReport.setBackgroundResource(R.drawable.bg_17j2b)
                            }

                            isArrivalShopStatus == "1" -> {
                                btnReport.setBackgroundResource(R.drawable.bg_17j2b)
                            }

                            else -> {
                                btnReport.setBackgroundResource(R.drawable.bg_17b2)
                            }
                        }
                        btnReport.setTextColor(Color.parseColor("#ffffff"))
                        llJb13.visibility = View.VISIBLE
                        tvOperation.visibility = View.GONE
                        tvTime2.visibility = View.GONE
                    }
                }
            }

            // 用户端(待配送)
            "3" -> {
                // Uses the same rule as the shop check, here with the user's distance and the user
                // arrival flag.
                when {
                    // 已经到达用户端
                    distanceUser < 5000 -> {
                        tvOperation.setBackgroundResource(R.drawable.bg_17j2b)
                    }

                    isArrivalUserStatus == "1" -> {
                        tvOperation.setBackgroundResource(R.drawable.bg_17j2b)
                    }

                    else -> {
                        tvOperation.setBackgroundResource(R.drawable.bg_17b2)
                    }
                }
                llJb13.visibility = View.GONE
                tvOperation.visibility = View.VISIBLE
                tvTime2.visibility = View.GONE
                tvOperation.text = "完成配送"
            }

            // 其他状态
            else -> {
                llJb13.visibility = View.GONE
                tvOperation.visibility = View.GONE
                tvTime2.visibility = View.GONE
            }
        }

        helper.setText(R.id.order_num, "订单编号：${item.day_order_sn}")

        helper.setText(R.id.time999, "预计用时" + "${item.estimated_time}分钟")

        helper.setText(R.id.shop_name, item.shop_name)
        helper.setText(R.id.nr, item.start_address)
        helper.setText(R.id.jl, item.delivery_distance + "km")
        helper.setText(R.id.adress, item.address)
        helper.setText(R.id.jf, "¥" + item.commission)

        // Clicks on these children go to the adapter's child click listener; the row itself gets
        // no listener here.
        helper.addOnClickListener(R.id.jd)
            .addOnClickListener(R.id.btn_orderlist_breakrule)
            .addOnClickListener(R.id.btn_orderlist_report)
            .addOnClickListener(R.id.shop_name)
            .addOnClickListener(R.id.adress)

        // Any product_type other than "1", "2" or "3" leaves dx22 showing its current text.
        try {
            when (item.product_type) {
                "1" -> helper.setText(R.id.dx22, "小件")
                "2" -> helper.setText(R.id.dx22, "中件")
                "3" -> helper.setText(R.id.dx22, "大件")
            }
        } catch (e: Exception) {
        }

        // 到达时间
        tvTime23.text = Math.ceil(item.arrival_time.toDouble() / 60).toString() + "分钟"

        // accept_time is the deadline in seconds and becomes milliseconds. Only a value above
        // zero starts the countdown.
        val acceptTime = item.accept_time.toLong() * 1000

        // Runs on every bind, whatever the status, so a reused row view stops any countdown left
        // from its previous order before a new one may start.
        countDownMap!![tvOperation.hashCode()]?.cancel()

        // Only status "1" touches tvTime2 here. For other statuses it keeps the visibility set in
        // the status switch above.
        if (item.rider_status == "1") {
            if (acceptTime > 0) {
                tvTime2.visibility = View.VISIBLE
                // The countdown runs until the deadline, and finishes at once if it has passed.
                // Each tick shows whole seconds by integer division, so 29 999 ms left reads "29s".
                val mCountDownTimer = object : CountDownTimer(acceptTime - System.currentTimeMillis(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        tvTime2.text = ((millisUntilFinished / 1000).toString() + "s")
                    }

                    override fun onFinish() {
                        tvTime2.text = "0s"
                        tvTime2.visibility = View.GONE
                    }
                }.start()
                // Keyed by the hash of tvOperation, so a row view has at most one entry. A later
                // bind on the same view cancels and replaces the entry, and cancelAllTimers only reaches
                // timers still in the map.
                countDownMap!!.put(tvOperation.hashCode(), mCountDownTimer)
            } else {
                // A deadline of zero or below shows "0s" and hides the countdown, with no timer
                // started.
                tvTime2.text = "0s"
                tvTime2.visibility = View.GONE
            }
        }
    }
}
