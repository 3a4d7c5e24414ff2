/*
 * Shows one delivery order to a rider and lets the rider act on it: take it, confirm pickup,
 * complete delivery, cancel with a reason, or report a problem. start reads the record id from the
 * intent, then asks the presenter for the order details and the list of cancel reasons. setData
 * fills prices, addresses and goods, and picks which action buttons appear from rider_status and
 * the rider's distance to the shop or customer. Each action posts a request through the presenter.
 * setData3, setData4 and setData5 then show the returned message and call getNet, so the buttons
 * follow the new status. The presenter is attached in init and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.OrderShAdapter2
import com.zaltetia.yx.adapter.WorkAdapter2
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.DDDeyailBean
import com.zaltetia.yx.bean.OrderGoods
import com.zaltetia.yx.bean.QXBean
import com.zaltetia.yx.mvp.contract.OrderDetaliContract
import com.zaltetia.yx.mvp.presenter.OrderDetaliPresenter
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.DrawableUtils
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_order_detali2.*

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Acts as the contract's view: the presenter delivers results through the setData callbacks.
 */
class OrderDetaliActivity2 : BaseActivity(),OrderDetaliContract.View {
    override fun setData7(info: String) {
    }

    /**
     * Set by setData. Because it is lateinit, reading it before the first details response throws.
     */
    lateinit var orderDetailBean:DDDeyailBean
    lateinit var adapter: WorkAdapter2
    /**
     * Created in start and used by setData, so it must exist before a details response is
     * delivered.
     */
    lateinit var adapter2:OrderShAdapter2
    /**
     * Copied from the details. While it is still empty, tapping wcps does nothing and tapping
     * tv_right opens dialog2.
     */
    var rider_status=""
    var app2: App? = null
    private val mPresenter by lazy {
        OrderDetaliPresenter(this@OrderDetaliActivity2) }
    /**
     * Is 1 or 2, set by the mky and dhwr options, and is sent with the exception report.
     */
    var report_type=1
    /**
     * Holds the cancel reasons. Each item's state is 0 or 1, and the click handler keeps at most
     * one item at 1.
     */
    var list:ArrayList<QXBean> =ArrayList()
    var list2:ArrayList<OrderGoods> =ArrayList()

    var polylineOptions: ArrayList<LatLng> = ArrayList()
    /**
     * Comes from the "ids" extra. If that extra is missing, toString turns null into the text
     * "null", which is then sent as record_id.
     */
    var ids = ""
    /**
     * Holds the type_name of the selected cancel reason, or an empty string when none is selected.
     * It is sent unchanged.
     */
    var cancell_type = ""
    /**
     * phone1 and telphone hold the customer mobile and phone2 the shop mobile; the dial handlers
     * read them only when tapped.
     */
    var phone1 = ""
    var phone2 = ""
    var telphone = ""
    /**
     * Runs at construction, which creates the lazy presenter and attaches this view before the
     * activity's lifecycle methods.
     */
    init {
        mPresenter.attachView(this)
    }
    /**
     * Fills the screen from the details, then sets up the buttons by rider_status. app2's lat and
     * lng are dereferenced with !!, so initData must already have set app2 and a location.
     */
    @SuppressLint("SetTextI18n")
    override fun setData(info: DDDeyailBean) {
        orderDetailBean=info
        adapter2.setNewData(info.order_goods_list)
        shop.text=info.shop_name
        // Overrides the VISIBLE set in initView: the report button stays only when is_report is
        // "1".
        if (info.is_report=="1"){
            tv_right.visibility= View.VISIBLE
        }else{
            tv_right.visibility= View.GONE
        }

        if (info.other_money.toDouble()>0){
            qtfs.visibility=View.VISIBLE
            psf2.visibility=View.VISIBLE
            psf2.text="¥${info.other_money}"
        }else{
            qtfs.visibility=View.GONE
            psf2.visibility=View.GONE
        }

        price11.text="¥${info.express_amount}"
        psf.text="¥${info.shop_express_add_amount}"
        sfk.text="¥${info.total_express_amount}"

        dar.text=info.start_address
        call.text=info.consignee
        dar2.text=info.shop_name
        desc.text=info.remark
        phone1 = info.mobile
        telphone = info.mobile
        phone2 = info.shop_mobile
        rider_status=info.rider_status
        // These points are the shop, the customer and the rider's current position.
        val fromLatLng = LatLng(info.shop_latitude.toDouble(), info.shop_longitude.toDouble())
        val fromlatLng2=LatLng(info.user_latitude.toDouble(), info.user_longitude.toDouble())
        val fromlatLng3=LatLng(  app2?.lat!!.toDouble(), app2?.lng!!.toDouble())


        // DistanceUtil returns meters. disa is rider to shop and disa22 is rider to customer.
        val disa=DistanceUtil.getDistance(fromLatLng,fromlatLng3)
        val disa22=DistanceUtil.getDistance(fromlatLng2,fromlatLng3)
        when (info.rider_status){
            "1"->{
                daod.visibility= View.GONE
                cancle.visibility= View.GONE
                wcps.visibility= View.VISIBLE
                wcps.setBackgroundResource(R.drawable.bg_17j2b)
                wcps.text = "接单"

            }
            "2"->{

                // Once the goods are marked ready for pickup, return skips the distance check, so
                // daod keeps whatever background it had before.
                if (info.is_pickup=="1"){
                    wcps.setBackgroundResource(R.drawable.bg_17j2b)
                    cancle.visibility= View.GONE
                    wcps.visibility= View.VISIBLE
                    daod.visibility= View.VISIBLE
                    wcps.text = "我已取货"
                    return
                }
                // The 5000 meter limit only chooses the background: 4200 m gives bg_17j2b and 6000
                // m gives bg_17b2. The shown click handling never checks distance.
                if (disa<5000){
                    daod.setBackgroundResource(R.drawable.bg_17j2b)

                }else{
                    daod.setBackgroundResource(R.drawable.bg_17b2)
                }
                cancle.visibility= View.VISIBLE
                wcps.visibility= View.GONE
                wcps.setBackgroundResource(R.drawable.bg_17j2b)
                daod.visibility= View.VISIBLE


            }
            "3"->{
                Log.e("OrderListAdapter","${disa22}minlat${  app2?.lat!!.toDouble()}minlon${  app2?.lng!!.toDouble()}")
                // Uses the same 5000 meter limit, this time measured to the customer, to style the
                // complete-delivery button.
                if (disa22<5000){
                    wcps.setBackgroundResource(R.drawable.bg_17j2b)

                }else{
                    wcps.setBackgroundResource(R.drawable.bg_17b2)
                }
                cancle.visibility= View.GONE
                daod.visibility= View.GONE
                wcps.visibility= View.VISIBLE
                wcps.text = "完成配送"

            }
            else ->{
                // Any other status hides every action, cz included.
                cancle.visibility= View.GONE
                cz.visibility= View.GONE
                daod.visibility= View.GONE
                wcps.visibility= View.GONE
            }
        }

    }

    /**
     * The adapter gets this same list object, so the item click handler's list[position] matches
     * the adapter's data.
     */
    override fun setData2(info: ArrayList<QXBean>) {
        list=info

        adapter.setNewData(list)
    }

    /**
     * Handles the cancel result: it reloads the details and closes the cancel overlay.
     */
    override fun setData3(info: String) {
        var toast= Toast.makeText(this,info,Toast.LENGTH_SHORT)
        toast.show()
        getNet()
        dialog.visibility= View.GONE
    }

    /**
     * Handles the take, pickup and complete results. The reload brings a new rider_status, which
     * changes what wcps does next.
     */
    override fun setData4(info: String) {
        var toast= Toast.makeText(this,info,Toast.LENGTH_SHORT)
        toast.show()
        getNet()
    }

    /**
     * Handles the exception report result and closes the report overlay.
     */
    override fun setData5(info: String) {
        var toast= Toast.makeText(this,info,Toast.LENGTH_SHORT)
        toast.show()
        getNet()
        dialog2.visibility= View.GONE
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="订单详情"
        tv_title.onClick {
            DialogGetData(this@OrderDetaliActivity2).get_help_info("22")
        }
        tv_right.visibility= View.VISIBLE
        tv_right.text="异常上报"
        tv_right.onClick {

            // In status 3 the report opens ErrorActivity; in any other status it uses the in-page
            // dialog2.
            if (rider_status=="3"){
                startActivity<ErrorActivity>()
            }else{
                dialog2.visibility=View.VISIBLE
            }

        }
        // This empty listener makes the overlay consume taps, so views behind it do not receive
        // them.
        dialog2.onClick {

        }
        canale233.onClick {
            dialog2.visibility=View.GONE
        }
        // If initData has not run yet, app2 is null and the coordinates are sent as null.
        commit23.onClick {
            var params=HttpParams()
            params.put("token",LoginUtils.user?.token)
            params.put("record_id",ids)
            params.put("report_type",report_type)
            params.put("rider_longitude",app2?.lng)
            params.put("rider_latitude",app2?.lat)
            mPresenter.getData5("Api/Order/exception_reporting",params)
        }
        // mky and dhwr act as a pair of radio options: each tap marks one and clears the other.
        mky.onClick {
            report_type=1
            DrawableUtils.setTextImage(this@OrderDetaliActivity2,R.mipmap.icon_select,mky,2)
            DrawableUtils.setTextImage(this@OrderDetaliActivity2,R.mipmap.icon_select1,dhwr,2)
        }
        dhwr.onClick {
            report_type=2
            DrawableUtils.setTextImage(this@OrderDetaliActivity2,R.mipmap.icon_select,dhwr,2)
            DrawableUtils.setTextImage(this@OrderDetaliActivity2,R.mipmap.icon_select1,mky,2)
        }
    }

    override fun initData() {
        // Location updates start here; setData later reads app2's lat and lng from them.
        app2 =applicationContext as App
        app2?.startLocation()

        wcps.onClick {
            // Only statuses 1, 2 and 3 send a request. Any other rider_status makes the tap do
            // nothing.
            when(rider_status){
                "1"->{
                    // All three branches send the same parameters to a different endpoint, and
                    // each result comes back through setData4.
                    DialogUtils.newInstance().Show(this@OrderDetaliActivity2,"确定要接单吗?",object :DialogCallBack{
                        override fun onConfirm() {
                            var params=HttpParams()
                            params.put("token",LoginUtils.user?.token)
                            params.put("record_id",ids)
                            params.put("rider_longitude",app2?.lng)
                            params.put("rider_latitude",app2?.lat)
                            mPresenter.getData4("Api/Order/order_taking",params)
                        }

                    })
                }
                "2"->{
                    DialogUtils.newInstance().Show(this@OrderDetaliActivity2,"确定已经去到好货物了吗?",object :DialogCallBack{
                        override fun onConfirm() {
                            var params=HttpParams()
                            params.put("token",LoginUtils.user?.token)
                            params.put("record_id",ids)
                            params.put("rider_longitude",app2?.lng)
                            params.put("rider_latitude",app2?.lat)
                            mPresenter.getData4("Api/Order/rider_picked_up",params)
                        }
                    })
                }
                "3"->{
                    DialogUtils.newInstance().Show(this@OrderDetaliActivity2,"确定已配送完成了吗?",object :DialogCallBack{
                        override fun onConfirm() {
                            var params=HttpParams()
                            params.put("token",LoginUtils.user?.token)
                            params.put("record_id",ids)
                            params.put("rider_longitude",app2?.lng)
                            params.put("rider_latitude",app2?.lat)
                            mPresenter.getData4("Api/Order/complete_delivery",params)
                        }
                    })
                }

            }
        }
        rv2.layoutManager= LinearLayoutManager(this)
        adapter= WorkAdapter2(list)
        adapter.bindToRecyclerView(rv2)
        // Tapping an unselected reason clears every item, selects this one and stores its
        // type_name. Tapping the selected reason again clears it and empties cancell_type.
        adapter.setOnItemClickListener { adapter, view, position ->
            var data: QXBean =adapter.data[position] as QXBean

            if (data.state==0){
                for (i in list){
                    i.state = 0
                }
                list[position].state = 1
                cancell_type = list[position].type_name
            }else{
                list[position].state = 0
                cancell_type = ""
            }

            adapter.notifyDataSetChanged()
        }
        cancle.onClick {

            dialog.visibility=View.VISIBLE
        }
        // Like dialog2, this swallows taps on the cancel overlay.
        dialog.onClick {

        }
        canale22.onClick {
            dialog.visibility=View.GONE
        }
        // The cancel request is sent even when cancell_type is empty.
        commit2.onClick {
            var params=HttpParams()
            params.put("token",LoginUtils.user?.token)
            params.put("record_id",ids)
            params.put("cancell_type",cancell_type)
            mPresenter.getData3("Api/Order/cancell_delivery_order",params)
        }
    }


    /**
     * Builds a transparent dialog from item_customts. The right button dismisses it and opens the
     * dialer with telphone; the left button only dismisses it.
     */
    fun getDialogDate(){
        val view = LayoutInflater.from(this@OrderDetaliActivity2).inflate(R.layout.item_customts, null)
        val comTv = view.find<TextView>(R.id.tvRight)
        val galleryTv =view.find<TextView>(R.id.left )

        var dialog = AlertDialog.Builder(this@OrderDetaliActivity2).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        comTv.onClick {
            dialog.dismiss()


                val intent = Intent()
                intent.action = Intent.ACTION_DIAL
                // ACTION_DIAL only fills in the number in the dialer; the user still places the
                // call.
                val data =  Uri.parse("tel:$telphone")
                intent.data = data
                startActivity(intent)

        }

        galleryTv.onClick {
            dialog?.dismiss()
        }
        dialog?.show()

    }

    /**
     * Sets up the dial taps, then reads ids before getNet, because the details request sends ids
     * as record_id.
     */
    override fun start() {
        dar2.onClick {
            val intent = Intent()
            intent.action = Intent.ACTION_DIAL
            val data =  Uri.parse("tel:$phone2")
            intent.data = data
            startActivity(intent)
        }
        call.onClick {
            val intent = Intent()
            intent.action = Intent.ACTION_DIAL
            val data =  Uri.parse("tel:$phone1")
            intent.data = data
            startActivity(intent)
        }

        ids = intent.getStringExtra("ids").toString()
        getNet()
        var params=HttpParams()
        params.put("token",LoginUtils.user?.token)
        mPresenter.getData2("Api/Order/rider_cancell_type",params)
        adapter2= OrderShAdapter2(list2)
        rv.layoutManager= LinearLayoutManager(this)
        adapter2.bindToRecyclerView(rv)


    }


    /**
     * Requests the details for ids. It runs at start and again after every action so the screen
     * matches the server's status.
     */
    private fun getNet() {
        var params=HttpParams()
        params.put("token",LoginUtils.user?.token)
        params.put("record_id",ids)
        mPresenter.getData("Api/Order/delivery_order_details",params)
    }

    /**
     * Detaching stops presenter callbacks from reaching this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_order_detali2
    }

}
