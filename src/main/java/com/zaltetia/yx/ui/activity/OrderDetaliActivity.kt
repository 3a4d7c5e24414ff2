/*
 * Shows one delivery order to a rider and lets the rider act on it: on start it requests the order
 * details, cancellation reasons and goods, and fills the screen when the details arrive in
 * setData. setData keeps the order in orderDetailBean, picks which action buttons show from
 * rider_status and the rider's distance to shop or customer, and plans a biking route. That
 * route's result callback then draws the route over the map. Every request sends ids, read from
 * the launching intent, as record_id. setData needs mBaiduMap and mSearch from initView, app2 from
 * initData and adapter2 from start to exist before the details arrive.
 */
package com.zaltetia.yx.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.utils.DistanceUtil
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.OrderShAdapter2
import com.zaltetia.yx.adapter.WorkAdapter2
import com.zaltetia.yx.baidumap.BikingRouteOverlay22
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.DDDeyailBean
import com.zaltetia.yx.bean.OrderGoods
import com.zaltetia.yx.bean.QXBean
import com.zaltetia.yx.mvp.contract.OrderDetaliContract
import com.zaltetia.yx.mvp.presenter.OrderDetaliPresenter
import com.zaltetia.yx.ui.activity.home.ShopDetailActivity
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.DrawableUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.XImage
import kotlinx.android.synthetic.main.activity_order_detali.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Acts as the view of OrderDetaliContract; each setData callback receives one kind of response.
 */
class OrderDetaliActivity : BaseActivity(), OrderDetaliContract.View {
    /**
     * Created lazily on first use, which is the init block below, so the view is attached while
     * the activity is still being constructed.
     */
    val mPresenter: OrderDetaliPresenter by lazy {
        OrderDetaliPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    lateinit var adapter: WorkAdapter2
    lateinit var adapter2: OrderShAdapter2
    lateinit var mBaiduMap: BaiduMap
    lateinit var mSearch: RoutePlanSearch
    var app2: App? = null
    /**
     * Assigned only in setData; the shop click checks isInitialized before reading it.
     */
    lateinit var orderDetailBean: DDDeyailBean
    /**
     * Distances in metres, sorted from largest to smallest; each index pairs with the map zoom
     * level at the same index in zoom2.
     */
    var zoom = arrayListOf<String>("10000000", "5000000", "2000000","1000000", "500000", "200000", "100000", "50000", "25000", "20000", "10000",
            "5000", "2000", "1000", "500", "200", "100", "50", "20")
    /**
     * Holds 19 entries, matching zoom, so any index found in zoom is valid here.
     */
    var zoom2 = arrayListOf<Float>(4f,4f, 4f, 5f, 6f, 7f, 8f, 9f, 10f, 11f, 12f, 13f, 14f, 15f, 16f, 17f, 18f, 18f, 18f)
    var order_sn: String = ""
    var user_id: String = ""
    var shop_id: String = ""
    var rider_status: String = ""
    /**
     * 1 or 2, toggled by the mky and dhwr options and sent with the exception report.
     */
    var report_type = 1
    override fun layoutId(): Int {
        return R.layout.activity_order_detali
    }

    /**
     * Fills the detail views and picks the action buttons; the route is planned only after
     * orderDetailBean is set, because the route callback reads it.
     */
    @SuppressLint("SetTextI18n")
    override fun setData(info: DDDeyailBean) {
        orderDetailBean = info
        adapter2.setNewData(info.order_goods_list)
        shop.text = info.shop_name
        // Overrides the visibility that initView gives tv_right, so the report entry depends on
        // is_report.
        if (info.is_report == "1") {
            tv_right.visibility = View.VISIBLE
        } else {
            tv_right.visibility = View.GONE
        }
        planBikingRoute(info)
        order_sn = info.order_sn
        user_id = info.user_id
        price11.text ="¥${info.express_amount}"
        psf.text ="¥${info.shop_express_add_amount}"
        sfk.text ="¥${info.total_express_amount}"
        dar.text = info.start_address
        call.text = info.consignee
        dar2.text = info.shop_name
        desc.text = info.remark
        // phone1 holds the customer number and phone2 the shop number; the call dialog dials
        // whichever was copied into telphone.
        phone1 = info.mobile
        telphone = info.mobile
        phone2 = info.shop_mobile
        shop_id = info.shop_id
        rider_status = info.rider_status
        // Coordinates arrive as strings; a value that is not numeric throws here.
        val lat1 = info.shop_latitude.toDouble()
        val lat2 = info.user_latitude.toDouble()
        val lat3 = app2?.lat?.toDouble()!!
        val lon1 = info.shop_longitude.toDouble()
        val lon2 = info.user_longitude.toDouble()
        val lon3 = app2?.lng?.toDouble()!!
        val p1 = LatLng(lat1, lon1)
        val p3 = LatLng(lat3, lon3)
        // DistanceUtil returns metres; jl is rider-to-shop and jl2 is rider-to-customer, using the
        // rider location kept in app2.
        var jl = DistanceUtil.getDistance(p1, p3)
        val p2 = LatLng(lat2, lon2)
        var jl2 = DistanceUtil.getDistance(p2, p3)
        // In status 2, when is_pickup is not 1, daod shows with the cancel button; a rider 3200 m
        // from the shop gets bg_17j2b, while one 8000 m away gets it only if is_arrival_shop is 1.
        when (info.rider_status) {
                "1"  -> {
                    daod.visibility = View.GONE
                    cancle.visibility = View.GONE
                    wcps.visibility = View.VISIBLE
                    wcps.setBackgroundResource(R.drawable.bg_17j2b)
                    wcps.text = "接单"
                }
                "2" -> {
                    if (info.is_pickup == "1") {
                        wcps.setBackgroundResource(R.drawable.bg_17j2b)
                        cancle.visibility = View.GONE
                        wcps.visibility = View.VISIBLE
                        daod.visibility = View.GONE
                        wcps.text = "我已取货"
                    } else {
                        if (jl < 5000) {
                            daod.setBackgroundResource(R.drawable.bg_17j2b)
                        } else {
                            if (info.is_arrival_shop == "1") {
                                daod.setBackgroundResource(R.drawable.bg_17j2b)
                            } else {
                                daod.setBackgroundResource(R.drawable.bg_17b2)
                            }
                        }
                        cancle.visibility = View.VISIBLE
                        wcps.visibility = View.GONE
                        wcps.setBackgroundResource(R.drawable.bg_17j2b)
                        daod.visibility = View.VISIBLE
                    }
                }
                "3" -> {
                    // Same rule as status 2 but measured to the customer: under 5000 m, or
                    // is_arrival_user equal to 1, gives wcps the bg_17j2b background.
                    if (jl2 < 5000) {
                        wcps.setBackgroundResource(R.drawable.bg_17j2b)
                    } else {
                        if (info.is_arrival_user == "1") {
                            wcps.setBackgroundResource(R.drawable.bg_17j2b)
                        } else {
                            wcps.setBackgroundResource(R.drawable.bg_17b2)
                        }
                    }
                    cancle.visibility = View.GONE
                    daod.visibility = View.GONE
                    wcps.visibility = View.VISIBLE
                    wcps.text = "完成配送"
                }
                else -> {
                    // Any other status hides all three action buttons.
                    cancle.visibility = View.GONE
                    daod.visibility = View.GONE
                    wcps.visibility = View.GONE
                }

        }
    }

    /**
     * Keeps the reason list in list because the item click handler writes selection state through
     * list.
     */
    override fun setData2(info: ArrayList<QXBean>) {
        list = info
        adapter.setNewData(list)
    }

    /**
     * Shows the returned message, then finishes the screen and hides the cancel dialog.
     */
    override fun setData3(info: String) {
        toast(info)
        finish()
        dialog.visibility = View.GONE
    }

    /**
     * Shows the message and reloads the details, so setData recomputes the buttons for the new
     * status.
     */
    override fun setData4(info: String) {
        toast(info)
        getNet()
    }

    override fun setData7(info: String) {
        toast(info)
        getNet()
    }

    override fun setData5(info: String) {
        toast(info)
        finish()
        dialog2.visibility = View.GONE
    }

    /**
     * Only the biking result is handled, since planBikingRoute starts only a biking search.
     */
    var listener: OnGetRoutePlanResultListener = object : OnGetRoutePlanResultListener {
        override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {
        }

        override fun onGetTransitRouteResult(result: TransitRouteResult?) {
        }

        override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {
        }

        override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
        }

        override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {
        }

        // Builds the overlay from the current order's shop and customer fields and draws only the
        // first route line; exceptions inside the callback are caught and ignored.
        override fun onGetBikingRouteResult(result: BikingRouteResult) {
            try {
                var overlay = BikingRouteOverlay22(this@OrderDetaliActivity, mBaiduMap, orderDetailBean.shop_logo, orderDetailBean.user_head_pic, orderDetailBean.shop_mobile,
                        orderDetailBean.shop_name, orderDetailBean.expected_delivery_time, orderDetailBean.mobile, orderDetailBean.consignee);
                if (result.routeLines.size > 0) {
                    // 直接显示第一条
                    overlay.setData(result.routeLines.get(0));
                    overlay.addToMap();
                }
            } catch (e: Exception) {
            }
        }
    }



    var list = arrayListOf<QXBean>()
    var list2 = arrayListOf<OrderGoods>()
    /**
     * Points the map must fit: the rider (when known), the shop and the customer; rebuilt on each
     * planBikingRoute call.
     */
    var polylineOptions: ArrayList<LatLng> = arrayListOf()
    /**
     * Record id from the intent, sent as record_id by the details, cancel and report requests and
     * passed on to ErrorActivity.
     */
    var ids = ""
    override fun initView() {
        val mMapView = findViewById<MapView>(R.id.mMapView)
        mBaiduMap = mMapView!!.map
        // Placeholder callback; planBikingRoute replaces it with one that fits the route bounds.
        mBaiduMap.setOnMapLoadedCallback { }
        mSearch = RoutePlanSearch.newInstance()

        val listener22 = MarkerClickListener(this)
        mBaiduMap.setOnMarkerClickListener(listener22)
        iv_left.onClick {
            finish()
        }
        tv_title.text = "订单详情"
        tv_title.onClick {
            DialogGetData(this@OrderDetaliActivity).get_help_info("22")
        }
        // Shown by default; setData later hides it unless is_report is 1.
        tv_right.visibility = View.VISIBLE
        tv_right.text = "异常上报"
        // In status 3 the report opens ErrorActivity; in other statuses it opens the in-page
        // report dialog.
        tv_right.onClick {
            if (rider_status == "3") {
                startActivity<ErrorActivity>("order_id" to ids)
            } else {
                dialog2.visibility = View.VISIBLE
            }
        }
        // An empty listener makes the overlay clickable, so taps on it do not reach the views
        // beneath.
        dialog2.onClick {
        }
        canale233.onClick {
            dialog2.visibility = View.GONE
        }
        daod.onClick {
            confirmArrival(daod)
        }
        // Sends the chosen report_type with the rider's current coordinates from app2.
        commit23.onClick {
            var params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("record_id", ids)
            params.put("report_type", report_type)
            params.put("rider_longitude", app2?.lng)
            params.put("rider_latitude", app2?.lat)
            mPresenter.getData5("Api/Order/exception_reporting", params)
        }
        // Selects type 1 and swaps the selected icon onto mky.
        mky.onClick {
            report_type = 1
            DrawableUtils.setTextImage(this@OrderDetaliActivity, R.mipmap.icon_select, mky, 2)
            DrawableUtils.setTextImage(this@OrderDetaliActivity, R.mipmap.icon_select1, dhwr, 2)
        }
        dhwr.onClick {
            report_type = 2
            DrawableUtils.setTextImage(this@OrderDetaliActivity, R.mipmap.icon_select, dhwr, 2)
            DrawableUtils.setTextImage(this@OrderDetaliActivity, R.mipmap.icon_select1, mky, 2)
        }
    }

    override fun initData() {
        shop.onClick {
            if (this@OrderDetaliActivity::orderDetailBean.isInitialized) {
                startActivity<ShopDetailActivity>("shop_id" to orderDetailBean.shop_id)
            }
        }
        // The application object supplies the rider location that setData and the report use;
        // location updates start here.
        app2 = applicationContext as App
        app2?.startLocation()
        wcps.onClick {
            dispatchRiderStatus()
        }
        rv2.layoutManager = LinearLayoutManager(this)
        adapter = WorkAdapter2(list)
        adapter.bindToRecyclerView(rv2)
        // Single choice: tapping an unselected reason clears every other one and stores its id in
        // cancell_type; tapping the selected one clears it and empties cancell_type.
        adapter.setOnItemClickListener { adapter, view1, position ->
            var info = adapter.data[position] as QXBean
            if (info.state == 0) {
                for (bean in list) {
                    bean.state = 0
                }
                list[position].state = 1
                cancell_type = list[position].id
            } else {
                list[position].state = 0
                cancell_type = ""
            }
            adapter.notifyDataSetChanged()
        }
        cancle.onClick {
            dialog.visibility = View.VISIBLE
        }
        dialog.onClick {
        }
        canale22.onClick {
            dialog.visibility = View.GONE
        }
        // A blank cancell_type means no reason is selected, so nothing is sent.
        commit2.onClick {
            if (cancell_type.isBlank()) {
                toast("请选择取消原因")
                return@onClick
            } else {
                var params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("record_id", ids)
                params.put("cancell_type", cancell_type)
                mPresenter.getData3("Api/Order/cancell_delivery_order", params)
            }
        }
    }


    /**
     * The shop and customer names open the call dialog with their own number.
     */
    override fun start() {
        dar2.onClick {
            telphone = phone2
            getDialogDate()
        }
        call.onClick {
            telphone = phone1
            getDialogDate()
        }
        // A missing extra becomes the text "null" through the string template rather than a Kotlin
        // null.
        ids = "${intent.getStringExtra("ids")}"
        getNet()
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // Requests the cancellation reasons that setData2 displays.
        mPresenter.getData2("Api/Order/rider_cancell_type", params)
        adapter2 = OrderShAdapter2(list2)
        rv.layoutManager = LinearLayoutManager(this)
        adapter2.bindToRecyclerView(rv)
    }

    /**
     * Id of the selected cancellation reason, or empty when none is selected.
     */
    var cancell_type = ""
    /**
     * Turns an inflated, unattached view into a bitmap so it can be used as a map marker icon.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        view.destroyDrawingCache()
        // UNSPECIFIED lets the view take its natural size, because it has no parent to size it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.isDrawingCacheEnabled = true
        return view.drawingCache
    }

    /**
     * Picks a map zoom for a distance in metres. For example, 3000 m first beats the entry 2000 at
     * index 12, giving 14f; above 10000000 m gives index 0 and 4f; at 20 m or less nothing matches
     * and the default index 10 gives 12f.
     */
    private fun calcZoomByDistance(jl: Double): Float {

        var nowZoom = 10
        for (i in 0 until zoom.size) {
            // An equal distance does not match, so exactly 2000 m falls through to 1000 at index
            // 13.
            if (zoom.get(i).toDouble() - jl < 0) {
                nowZoom = i
                break
            }
        }
        return zoom2.get(nowZoom)
    }
    /**
     * Clears earlier overlays and points, adds the rider marker, fits the map to all points and
     * starts a shop-to-customer biking search.
     */
    private fun planBikingRoute(info: DDDeyailBean) {
        mSearch.setOnGetRoutePlanResultListener(listener)
        polylineOptions.clear()
        mBaiduMap.clear()
        val lat1 = info.shop_latitude.toDouble()
        val lat2 = info.user_latitude.toDouble()
        val lon1 = info.shop_longitude.toDouble()
        val lon2 = info.user_longitude.toDouble()
        var startPoint = LatLng(info.shop_latitude.toDouble(), info.shop_longitude.toDouble())
        var endPoint = LatLng(info.user_latitude.toDouble(), info.user_longitude.toDouble())
        val head = PreferenceUtils.getString("head90")
        // Without a rider position, only the shop and customer points are fitted.
        if (!info.rider_latitude.isNullOrBlank()) {
            showMapsj(info.rider_latitude.toDouble(), info.rider_longitude.toDouble(), head, info.expected_delivery_time!!, info.rider_status)
            polylineOptions.add(LatLng(info.rider_latitude.toDouble(), info.rider_longitude.toDouble()))
        }
        polylineOptions.add(startPoint)
        polylineOptions.add(endPoint)
        // Fits the camera once the map has loaded, then zooms out by 0.8 so markers near the
        // bounds stay visible.
        mBaiduMap.setOnMapLoadedCallback(object : BaiduMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                var builder = LatLngBounds.Builder()
                for (item in polylineOptions) {
                    builder.include(item)
                }
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()))
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomBy(-0.8f))
            }
        })

        var stNode = PlanNode.withLocation(startPoint)  //startPoint为起点的位置
        var edNode = PlanNode.withLocation(endPoint)  //endPoint为终点的位置
        var builder2 = BikingRoutePlanOption().from(stNode).to(edNode)
        builder2.ridingType(0)
        val option = builder2
        mSearch.bikingSearch(option)
    }
    /**
     * Adds the rider marker from an inflated layout and animates the camera to it at zoom 17.
     */
    private fun showMapsj(latitude: Double, longtitude: Double, headUrl: String, expectedDeliveryTime2: String, rider_status: String) {
        var latLng = LatLng(latitude, longtitude)
        val itemView = LayoutInflater.from(this@OrderDetaliActivity).inflate(R.layout.marker_viewssj2, null)
        val headView = itemView.findViewById<ImageView>(R.id.iv_head)
        val shopname = itemView.findViewById<TextView>(R.id.shop_name)
        val pjne = itemView.findViewById<ImageView>(R.id.pjne)
        val bushi = itemView.findViewById<LinearLayout>(R.id.bushi)
        val iv_buttom = itemView.findViewById<ImageView>(R.id.bs2)
        // Only in status 3 does the marker show the expected delivery time.
        if (rider_status == "3") {
            bushi.visibility = View.VISIBLE
            iv_buttom.visibility = View.VISIBLE
            shopname.text = "预计送达:" + expectedDeliveryTime2
        } else {
            bushi.visibility = View.GONE
            iv_buttom.visibility = View.GONE
        }

        pjne.visibility = View.GONE
        XImage.headImage(headView, headUrl, 1)
        // The marker icon is a snapshot of the inflated layout taken through getBitmapFromView.
        var option: OverlayOptions = MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromView(itemView)))
                .zIndex(4)
                .draggable(true)
        mBaiduMap.addOverlay(option)
        var map = MapStatusUpdateFactory.newLatLngZoom(latLng, 17f)
        mBaiduMap.animateMapStatus(map)
    }
    var phone1 = ""
    var phone2 = ""
    var telphone = ""
    /**
     * Opens a confirm dialog whose right button opens the phone dialer with telphone filled in;
     * callers set telphone first.
     */
    fun getDialogDate() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_customts, null)
        val rightView = view.findViewById<TextView>(R.id.tv_right2)
        val leftView = view.findViewById<TextView>(R.id.tv_left2)
        var dialog = AlertDialog.Builder(this).create()
        // The transparent window background lets the custom layout's own shape show.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)

        rightView.onClick {
            dialog.dismiss()
            var intent = Intent()
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:" + telphone)
            startActivity(intent)
        }
        leftView.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Requests the order details for ids; setData4 and setData7 call it again to refresh after an
     * action.
     */
    private fun getNet() {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("record_id", ids)
        mPresenter.getData("Api/Order/delivery_order_details", params)
    }

    /**
     * Detaches the view from the presenter once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
