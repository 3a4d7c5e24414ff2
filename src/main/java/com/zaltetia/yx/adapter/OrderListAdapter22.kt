/*
 * Binds each delivery order to a row of the rider's order list, using the order's rider_status to
 * pick which action buttons show and what they say. The rider's current position is read from the
 * App instance and compared with the shop and customer coordinates. Those distances, together with
 * the arrival flags, decide whether the arrive and complete buttons get the bg_17j2b or bg_17b2
 * background. Rows still waiting for acceptance get a per-second countdown. Timers live in
 * countDownMap, keyed by the row's jd view, so rebinding a row replaces its timer, and
 * cancelAllTimers stops every stored timer.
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

class OrderListAdapter22 : BaseQuickAdapter<PsOrderBean, BaseViewHolder> {

    /**
     * Maps jd.hashCode() to the timer started for that row; a recycled holder reuses the same jd
     * view, so its key stays the same across rebinds.
     */
    private var countDownMap: SparseArray<CountDownTimer>? = SparseArray()

    var countDownTimer: CountDownTimer? = null

    constructor(data: ArrayList<PsOrderBean>) : super(R.layout.order_list_item22, data)

    //清除避免泄露
    fun cancelAllTimers() {
        if (countDownMap == null) return
        // Cancels every stored timer but leaves the entries in the map; a later convert call
        // cancels an entry again before replacing it.
        for (i in 0 until countDownMap!!.size()) {
            countDownMap!![countDownMap!!.keyAt(i)]?.cancel()
        }
    }

    /**
     * Filled on the first convert from mContext's application context and reused for every later
     * row.
     */
    var app2: App? = null


    override fun convert(helper: BaseViewHolder, item: PsOrderBean) {
        if (countDownMap == null) {
            countDownMap = SparseArray()
        }
        if (app2 == null) {
            app2 = mContext.applicationContext as App
        }
        val time2 = helper.getView<TextView>(R.id.time2)
        val jd = helper.getView<TextView>(R.id.jd)
        val jb13 = helper.getView<LinearLayout>(R.id.jb13)
        val time23 = helper.getView<TextView>(R.id.time23)
        val qx = helper.getView<TextView>(R.id.qx)
        val daod = helper.getView<TextView>(R.id.daod)
        val address = helper.getView<TextView>(R.id.address)

        val dSlat = item.shop_latitude.toDouble()
        val kHlat = item.user_latitude.toDouble()

        val rIlat = app2?.lat!!.toDouble()

        val dSlng = item.shop_longitude.toDouble()
        val kHlng = item.user_longitude.toDouble()

        val rIlng = app2?.lng!!.toDouble()

        // Baidu's DistanceUtil returns metres: distance22 is shop-to-rider and distance23 is
        // customer-to-rider.
        val distance22 = DistanceUtil.getDistance(LatLng(dSlat, dSlng), LatLng(rIlat, rIlng))
        val distance23 = DistanceUtil.getDistance(LatLng(kHlat, kHlng), LatLng(rIlat, rIlng))

        // Status "1" shows the accept button with its timer; "2" is the pickup stage; "3" is the
        // delivery stage; any other value hides jd, jb13 and time2.
        when (item.rider_status) {
            "1" -> {
                jb13.visibility = View.GONE
                jd.visibility = View.VISIBLE
                jd.setBackgroundResource(R.drawable.bg_17j2b)
                time2!!.visibility = View.VISIBLE
                jd.text = "接单"
            }
            "2" -> {
                if (item.is_pickup=="1"){
                    jd.setBackgroundResource(R.drawable.bg_17j2b)
                    jb13.visibility = View.GONE
                    jd.visibility = View.VISIBLE
                    time2!!.visibility = View.GONE
                    jd.text = "我已取货"
                }else{
                // The arrive button is highlighted when the rider is under 5000 m from the shop or
                // is_arrival_shop is "1". For example, 3200 m gives bg_17j2b whatever the flag,
                // while 8000 m with flag "0" gives bg_17b2.
                if (distance22 < 5000.0){
                    daod.setBackgroundResource(R.drawable.bg_17j2b)
                    daod.setTextColor(Color.parseColor("#ffffff"))
                }else{
                    if (item.is_arrival_shop=="1" ){
                        daod.setBackgroundResource(R.drawable.bg_17j2b)
                        daod.setTextColor(Color.parseColor("#ffffff"))
                    }else{
                        daod.setBackgroundResource(R.drawable.bg_17b2)
                        daod.setTextColor(Color.parseColor("#ffffff"))
                    }
                }
                jb13.visibility = View.VISIBLE
                jd!!.visibility = View.GONE
                    time2!!.visibility = View.GONE
                }
            }
            "3" -> {
                // Same rule against the customer: under 5000 m, or is_arrival_user "1", gives
                // bg_17j2b; otherwise bg_17b2.
                if (distance23 < 5000.0){
                    jd.setBackgroundResource(R.drawable.bg_17j2b)
                }else{
                if (item.is_arrival_user=="1"){
                    jd.setBackgroundResource(R.drawable.bg_17j2b)
                }else{
                    jd.setBackgroundResource(R.drawable.bg_17b2)
                }
                }
                jb13.visibility = View.GONE
                jd.visibility = View.VISIBLE
                time2!!.visibility = View.GONE
                jd.text = "完成配送"
            }
            else -> {
                jb13.visibility = View.GONE
                jd!!.visibility = View.GONE
                time2!!.visibility = View.GONE
            }
        }


        val time999 = helper.getView<TextView>(R.id.time999)
        // Hidden on every bind, even though its estimated-time text is set below.
        time999!!.visibility = View.GONE


        helper.setText(R.id.order_num, "订单编号：" +item.day_order_sn)
        helper.setText(R.id.time999, "预计用时" + item.estimated_time+"分钟")
        helper.setText(R.id.name2, item.shop_name)
        helper.setText(R.id.nr, item.start_address)
        helper.setText(R.id.jl, "${item.delivery_distance}km")
        helper.setText(R.id.address,item. address)
        helper.setText(R.id.money22,  "¥" + item.commission)

        // Registering these child views sends taps on them to the adapter's item-child click
        // listener, which is set by the caller.
        helper.addOnClickListener(R.id.jd);
        helper.addOnClickListener(R.id.qx);
        helper.addOnClickListener(R.id.daod);
        helper.addOnClickListener(R.id.name2);
        helper.addOnClickListener(R.id.address);


        try {

            // For product types other than "1" to "3", dx22 is not touched, so a recycled row
            // keeps the text from its previous order.
            when(item.product_type){
                "1"->{
                    helper.setText(R.id.dx22,"小件")
                }
                "2"->{
                    helper.setText(R.id.dx22,"中件")
                }
                "3"->{
                    helper.setText(R.id.dx22,"大件")
                }
            }

        }catch ( e :Exception){}


        // Seconds are turned into whole minutes rounded up: 130 s gives 2.1667, ceil gives 3.0,
        // and the label reads "3.0分钟" because Double.toString keeps the ".0".
        val time24 = item.arrival_time.toDouble() / 60
        time23.text = Math.ceil(time24).toString() + "分钟"

        // accept_time is the deadline in seconds, scaled to milliseconds; the countdown runs
        // until then.
        val timestamp = item.accept_time.toLong() * 1000

        // Only rows in status "1" start a timer; other statuses leave time2 as the switch above
        // set it.
        if (item.rider_status == "1") {
            if (timestamp > 0) {
                time2.visibility = View.VISIBLE
                // Stops the timer this row's jd view started in an earlier bind, so two timers
                // never write to the same time2.
                countDownMap!![jd.hashCode()]?.cancel()
                // Counts down to the deadline once per second; onFinish hides time2, at once if
                // the deadline has passed.
                val countDownTimer = object : CountDownTimer(timestamp - System.currentTimeMillis(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {

                        // Integer division truncates: 59900 ms left shows "59s".
                        time2.setText("${millisUntilFinished / 1000}s")
                    }

                    override fun onFinish() {
                        time2.setText("0" + "s")
                        time2.visibility = View.GONE
                    }
                }.start()
                // Stored so the next bind of this row and cancelAllTimers can reach it.
                countDownMap!!.put(jd.hashCode(), countDownTimer)
            } else {
                // An accept_time of zero or less means there is no deadline, so the countdown
                // label is hidden straight away.
                time2.setText("0" + "s")
                time2.visibility = View.GONE
            }
        }

    }
}
