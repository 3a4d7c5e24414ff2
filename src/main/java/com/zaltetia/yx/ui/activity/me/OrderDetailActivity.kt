/*
 * Shows one order's details: the goods rows in a list, and a map with the rider's position (when
 * known) and a biking route from the shop to the customer. initView wires the click handlers,
 * creates the map and route-search objects and the list adapter, then calls order_details, which
 * posts the order id and hands the reply to OrderDetailCallback along with this activity. lx plots
 * the points and starts the route search, and the listener draws the first route it gets back.
 * mBaiduMap, mSearch and orderDetailBean are shared state that the later steps read. onRestart and
 * a successful cancel fetch the order again, and a successful delete closes the screen.
 */
package com.zaltetia.yx.ui.activity.me

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.baidumap.BikingRouteOverlay2
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.home.GoodsDetailActivity
import com.zaltetia.yx.ui.activity.home.ShopDetailActivity
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage

import kotlinx.android.synthetic.main.activity_order_detail.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class OrderDetailActivity : BaseActivity() {


    /**
     * This same list instance is passed to the adapter as its data.
     */
    var list: ArrayList<OrderGood> = ArrayList()
    lateinit var adapter: BaseQuickAdapter<OrderGood, BaseViewHolder>
    /**
     * The click handlers check isInitialized before reading this. del_order and cancell_order read
     * it with no check, so they must only run after the order has been loaded. The biking callback
     * also reads it, but inside a try block.
     */
    lateinit var orderDetailBean: OrderdetailBean
    var order_id = ""
    override fun start() {
    }


    override fun initView() {
        // The order data arrives asynchronously, so a tap before it loads does nothing.
        tv_shopname.onClick {
            if (::orderDetailBean.isInitialized) {
                startActivity<ShopDetailActivity>("shop_id" to orderDetailBean.shop_id)
            }
        }
        sph.onClick {
            if (::orderDetailBean.isInitialized) {
                startActivity<ShopDetailActivity>("shop_id" to orderDetailBean.shop_id)
            }
        }
        bt22.onClick {
            DialogGetData(this@OrderDetailActivity).get_help_info("22")

        }
        // Both are assigned before order_details runs, because lx and onDestroy use them.
        mBaiduMap = mMapView.map
        mSearch = RoutePlanSearch.newInstance()
        // The rider marker added by showMapsj carries a Bundle with its phone and type, which this
        // listener receives on a tap.
        val onMarkerClickListener = OrderDetailActivityInitViewOnMarkerClickListener1(this)
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener)
        mBaiduMap.setOnMapLoadedCallback { }
        iv_back.onClick {
            finish()
        }
        // The !! throws if the launching intent has no order_id extra, so every caller must supply
        // one.
        order_id = intent.getStringExtra("order_id")!!
        adapter = object : BaseQuickAdapter<OrderGood, BaseViewHolder>(R.layout.order_detail_item, list) {
            override fun convert(helper: BaseViewHolder, item: OrderGood) {
                val view = helper.getView<ImageView>(R.id.image)
                XImage.loadImage(view, item.goods_img, 1)
                helper.setText(R.id.tv_name, item.goods_name)
                helper.setText(R.id.ggxh, item.goods_spec_value)
                helper.setText(R.id.tv_price, "¥" + item.price)
                helper.setText(R.id.tv_bt, "¥" + item.platform_subsidy)
                helper.setText(R.id.tv_count, "x" + item.buy_number)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this@OrderDetailActivity)
        recyclerView.adapter = adapter
        adapter.bindToRecyclerView(recyclerView)
        // The position i indexes adapter.data, so the tapped row's goods_id opens that product.
        adapter.setOnItemClickListener { adapter, view, i ->
            val good = adapter.data[i] as OrderGood
            startActivity<GoodsDetailActivity>("goods_id" to good.goods_id)
        }
        // The request is made last, once the adapter and the map are ready to take its result.
        order_details()
    }

    override fun initData() {

    }

    /**
     * The map view is destroyed before super.onDestroy, and the route search after it.
     */
    override fun onDestroy() {
        mMapView.onDestroy()
        super.onDestroy()
        mSearch.destroy()
    }

    override fun layoutId() = R.layout.activity_order_detail
    /**
     * The token is null when LoginUtils has no user. The request is tagged with this activity.
     */
    fun order_details() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_id", order_id)
        OkGo.post<BaseResponse<OrderdetailBean>>("http://app.delivery.example/index.php//Api/Order/order_details").tag(this).params(params).execute(OrderDetailCallback(this, this))
    }

    lateinit var mBaiduMap: BaiduMap
    lateinit var mSearch: RoutePlanSearch
    fun jljs(info: OrderdetailBean) {
    }

    /**
     * Holds the points the camera must fit. It is cleared on each lx call: two points with no
     * rider, three with one.
     */
    var polylineOptions = ArrayList<LatLng>()
    fun lx(info:OrderdetailBean) {
        mSearch.setOnGetRoutePlanResultListener(listener)
        val shop_lat = info.shop_latitude.toDouble()
        val shop_lng = info.shop_longitude.toDouble()
        val shop_latlng = LatLng(shop_lat, shop_lng)
        val my_lat = info.user_latitude.toDouble()
        val my_lng = info.user_longitude.toDouble()
        val userlatlng = LatLng(my_lat, my_lng)
        polylineOptions.clear()
        // The rider is plotted only when both rider_mobile and rider_latitude are non-blank. In
        // that case delivery_time!! throws if it is null.
        if (!info.rider_mobile.isNullOrBlank()) {
            if (!info.rider_latitude.isNullOrBlank()) {
                val sj_lat = info.rider_latitude.toDouble()
                val sj_lng = info.rider_longitude.toDouble()
                showMapsj(sj_lat, sj_lng, info.rider_head_pic,info.delivery_time!!,info.rider_mobile)
                val latlng5 = LatLng(info.rider_latitude.toDouble(), info.rider_longitude.toDouble())
                polylineOptions.add(latlng5)
            }
        }
        polylineOptions.add(shop_latlng)
        polylineOptions.add(userlatlng)
        // The bounds cover every collected point. The zoomBy of -0.8 then zooms out a little,
        // which leaves a margin around the points at the edges.
        val builder = LatLngBounds.Builder()
        for (latLng in polylineOptions) {
            builder.include(latLng)
        }
        val target = MapStatusUpdateFactory.newLatLngBounds(builder.build())
        mBaiduMap.setMapStatus(target)
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomBy(-0.8f))
        // The route always runs from the shop to the customer, whether or not a rider is shown.
        val stNode: PlanNode = PlanNode.withLocation(shop_latlng)
        val enNode: PlanNode = PlanNode.withLocation(userlatlng)
        // The search runs asynchronously, and its result arrives in
        // listener.onGetBikingRouteResult.
        mSearch.bikingSearch(BikingRoutePlanOption().from(stNode).to(enNode).ridingType(0))
    }
    /**
     * Only the biking callback does any work; the other route types are ignored.
     */
    var listener: OnGetRoutePlanResultListener = object : OnGetRoutePlanResultListener {
        override fun onGetIndoorRouteResult(p0: IndoorRouteResult?) {

        }

        override fun onGetTransitRouteResult(p0: TransitRouteResult?) {
        }

        override fun onGetMassTransitRouteResult(p0: MassTransitRouteResult?) {
        }

        override fun onGetWalkingRouteResult(p0: WalkingRouteResult?) {
        }

        override fun onGetDrivingRouteResult(p0: DrivingRouteResult?) {
        }

        // Only routeLines[0] is drawn, and an empty result draws nothing. Any exception, including
        // reading orderDetailBean before it is set, is caught and dropped.
        override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult) {
            try {
                val overlay = BikingRouteOverlay2(this@OrderDetailActivity, mBaiduMap,orderDetailBean.shop_logo,orderDetailBean.head_pic,orderDetailBean.shop_mobile, orderDetailBean.shop_name,orderDetailBean.delivery_time)
                if (bikingRouteResult.routeLines.size > 0) {
                    overlay.setData(bikingRouteResult.routeLines[0])
                    overlay.addToMap()
                }
            } catch (e: Exception) {

            }
        }

    }
    var user_id = ""

    /**
     * Renders marker_views with the icon_my_dwyx background and the head image into a bitmap, adds
     * it as a draggable marker at zIndex 4, and animates the camera to zoom 17 on that point.
     */
    private fun showMapyx(latitude: Double, longtitude: Double, head: String) {
        val poi = LatLng(latitude, longtitude)
        val view = LayoutInflater.from(this@OrderDetailActivity).inflate(R.layout.marker_views, null)
        val details_view: RelativeLayout = view.findViewById(R.id.details_view)
        val iv_head: ImageView = view.findViewById(R.id.iv_head)
        details_view.setBackgroundResource(R.mipmap.icon_my_dwyx)
        XImage.loadImage(iv_head, head, 1)
        val bitmap: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
        //在地图上添加Marker，并显示
        val option: OverlayOptions = MarkerOptions()
                .position(poi)
                .icon(bitmap)
                .zIndex(4).draggable(true)
        mBaiduMap.addOverlay(option)
        val mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(poi, 17f)
        mBaiduMap.animateMapStatus(mMapStatusUpdate)
    }

    /**
     * lx calls this before it fits the camera to all the points. The marker's Bundle holds the
     * phone (an empty string if null) and the type "rider" for the marker click listener.
     */
    private fun showMapsj(latitude: Double, longtitude: Double, head: String,delivery_time:String,phone:String?) {
        val poi = LatLng(latitude, longtitude)
        val inflate = LayoutInflater.from(this@OrderDetailActivity)
        val view = inflate.inflate(R.layout.marker_viewssj2, null)
        val iv_head: ImageView = view.findViewById(R.id.iv_head)
        val shop_name: TextView= view.findViewById(R.id.shop_name)
        shop_name.text="预计送达:${delivery_time}"
        var pjne = view.findViewById<ImageView>(R.id.pjne)
        XImage.headImage(iv_head, head, 1)

        val bitmap: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
        //在地图上添加Marker，并显示
        val info = Bundle()
        info.putString("phone", phone ?: "")
        info.putString("type", "rider")
        val option: OverlayOptions = MarkerOptions()
                .position(poi)
                .icon(bitmap)
                .zIndex(4).draggable(true).extraInfo(info)
        mBaiduMap.addOverlay(option)
        val mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(poi, 17f)
        mBaiduMap.animateMapStatus(mMapStatusUpdate)
    }



    /**
     * Same as showMapyx except for the icon_my_dwkh background.
     */
    private fun showMapyh(latitude: Double, longtitude: Double, head: String) {
        val poi = LatLng(latitude, longtitude)
        val view = LayoutInflater.from(this@OrderDetailActivity).inflate(R.layout.marker_views, null)
        val details_view: RelativeLayout = view.findViewById(R.id.details_view)
        val iv_head: ImageView = view.findViewById(R.id.iv_head)
        details_view.setBackgroundResource(R.mipmap.icon_my_dwkh)
        XImage.loadImage(iv_head, head, 1)
        val bitmap: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))

        //在地图上添加Marker，并显示
        val option: OverlayOptions = MarkerOptions()
                .position(poi)
                .icon(bitmap)
                .zIndex(4).draggable(true)
        mBaiduMap.addOverlay(option)
        val mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(poi, 17f)
        mBaiduMap.animateMapStatus(mMapStatusUpdate)
    }

    /**
     * Pairs by index with zoom2: both lists have 19 entries, and zoom[i] is the scale for map
     * level zoom2[i].
     */
    var zoom: ArrayList<String> = arrayListOf("10000000", "5000000", "2000000", "1000000",
            "500000", "200000", "100000", "50000", "25000", "20000", "10000", "5000", "2000",
            "1000", "500", "200", "100", "50", "20")
    var zoom2: ArrayList<Float> = arrayListOf(4.0f, 4.0f, 4.0f, 5.0f, 6.0f, 7.0f, 8.0f, 9.0f, 10f,11f,12f,13f, 14f,
            15f, 16f, 17f,18f,18f,18f)

    // First zoom level whose scale distance is below the given distance; 10 if none is
    private fun calcZoomByDistance(jl: Double): Float {
        // For example, jl = 3000 picks index 12 ("2000"), giving 14f. jl = 2000 gives mo = 0,
        // which is not below zero, so it picks index 13, giving 15f. jl = 10 matches nothing and
        // falls back to index 10, giving 12f.
        var index = 10
        for (i in zoom.indices) {
            val mo = zoom[i].toDouble() - jl
            if (mo < 0) {
                index = i
                break
            }
        }
        return zoom2[index]
    }
    var order_sn = ""
    var shop_id = ""
    private fun getBitmapFromView(view: View): Bitmap? {
        // Clearing first stops an old cache from being returned after the view changes.
        view.destroyDrawingCache()
        // UNSPECIFIED measuring lets the view take its natural size, and the layout places it at
        // 0,0 so the drawing cache has real dimensions. The result can be null, and it is passed
        // straight to fromBitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.isDrawingCacheEnabled = true
        return view.drawingCache
    }
    /**
     * The screen closes only when the reply has status 1. Any other reply leaves it open.
     */
    fun del_order(){
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_id", orderDetailBean.order_id)
        OkGo.post<BaseResponse<List<Void>>>("http://app.delivery.example/index.php//Api/Order/del_order").tag(this).params(params).execute(object : JsonCallback<BaseResponse<List<Void>>>(this) {
            override fun onSuccess(response: BaseResponse<List<Void>>?) {
                if (response?.status==1){
                    finish()
                }
            }
        })
    }
    /**
     * On status 1 the order is fetched again so the screen shows its new state. Otherwise nothing
     * changes.
     */
    fun cancell_order(){
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_id", orderDetailBean.order_id)
        OkGo.post<BaseResponse<List<Void>>>("http://app.delivery.example/index.php//Api/Order/cancell_order").tag(this).params(params).execute(object : JsonCallback<BaseResponse<List<Void>>>(this@OrderDetailActivity) {
            override fun onSuccess(response: BaseResponse<List<Void>>?) {
                if (response?.status==1){
                    //刷新页面
                    order_details()
                }
            }
        })
    }

    /**
     * Fetches the order again when the user returns from another screen, such as the shop or goods
     * detail.
     */
    override fun onRestart() {
        super.onRestart()
        order_details()
    }
}
