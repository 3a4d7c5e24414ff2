/*
 * Lets the user pick a place on a Baidu map and returns it to the calling screen as an activity
 * result. start() sets up the map, a geocoder, a POI search and a location client. The first
 * location fix fills the list with nearby places and centers the map. Each time the map stops
 * moving, a marker goes to the map center and a reverse geocode refills the list. A keyword search
 * runs a city POI search using the city from the fix. All three paths overwrite the shared listmap
 * and push it to the adapter, and tapping a row returns that row's fields.
 */
package com.zaltetia.yx.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.AdressAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.SeachBean2
import com.zaltetia.yx.mvp.contract.LocationMyContract
import com.zaltetia.yx.mvp.presenter.LocationMyPresenter

import kotlinx.android.synthetic.main.activity_location_my.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class LocationMyActivity : BaseActivity(), LocationMyContract.View, OnGetGeoCoderResultListener {
    private val mPresenter by lazy { LocationMyPresenter(this) }

    /**
     * Starts at 0 and is set to 1 after the first location fix is handled, so filling the list
     * from nearby POIs and recentering the map happen only once.
     */
    var one = 0

    init {
        // Accessing the lazy presenter here creates it while the activity is being constructed;
        // onDestroy detaches it after super.onDestroy().
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left0.onClick { finish() }
        cancle.onClick { finish() }
    }

    var listmap = arrayListOf<SeachBean2>()
    /**
     * Updated from each location fix and passed as the city for keyword POI searches.
     */
    var cityName = ""

    lateinit var adapter: AdressAdapter


    override fun initData() {

        // The listener always returns false, so the editor's default action handling still runs
        // after the search is started.
        search_et.setOnEditorActionListener { _, actionId, event ->
            when (actionId) {

                EditorInfo.IME_ACTION_SEARCH -> {
                    var adrss = search_et.text.toString()
                    // Blank or whitespace-only input shows a toast and starts no search.
                    if (adrss.isBlank()) {
                        this@LocationMyActivity.toast("搜索地点不能为空")
                    } else {
                        hideKeyboard(this)
                        // Only the first page of results is requested; results arrive
                        // asynchronously in onGetPoiResult. Before start() has run, mPoiSearch is
                        // null and the safe call skips the search.
                        mPoiSearch?.searchInCity(PoiCitySearchOption().city(cityName).keyword(adrss).pageNum(0))
                    }
                }
                else -> {
                }

            }

            false
        }



        rv.layoutManager = LinearLayoutManager(this)
        // The adapter is built on listmap, and every result handler clears and refills that same
        // list before calling setNewData with it.
        adapter = AdressAdapter(listmap)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, view, position ->

            val bean = adapter.data[position] as SeachBean2

            val bundle = Bundle()
            // The row's fields go into the result Intent as strings under the keys city, city2,
            // lng and lat; coordinates were stored with Double.toString, for example "116.404".
            bundle.putString("city", bean.city)
            bundle.putString("city2", bean.adress)
            bundle.putString("lng", bean.lng)
            bundle.putString("lat", bean.lat)
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_location_my
    }

    private var mCurrentMode: MyLocationConfiguration.LocationMode? = null
    /**
     * 定位相关
     */
    private var mLocationClient: LocationClient? = null
    private val myListener = MyLocationListener()
    private var mBaiduMap: BaiduMap? = null
    private var mCurrentMarker: BitmapDescriptor? = null
    private var mSearch: GeoCoder? = null
    private var mPoiSearch: PoiSearch? = null

    override fun start() {
        mapView.showScaleControl(false)
        mapView.showZoomControls(false)
        mBaiduMap = mapView.map
        mSearch = GeoCoder.newInstance()
        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch!!.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiDetailResult(p0: PoiDetailResult?) {
                this@LocationMyActivity.toast("PoiDetailResult")
            }

            override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {
                this@LocationMyActivity.toast("PoiIndoorResult")

            }

            override fun onGetPoiDetailResult(poiResult: PoiDetailSearchResult?) {
            }

            override fun onGetPoiResult(poiResult: PoiResult?) {
                // A null result or RESULT_NOT_FOUND toasts and returns; any other error code falls
                // through to the else branch, which shows the same toast.
                if (poiResult == null || poiResult.error === SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    this@LocationMyActivity.toast("没有搜到")
                    return
                }
                if (poiResult.error === SearchResult.ERRORNO.NO_ERROR) {
                    list = poiResult.allPoi
                    // A successful search with no POIs leaves the previous list on screen
                    // unchanged.
                    if (list != null && list!!.isNotEmpty()) {
                        listmap.clear()
                        for (i in list!!.indices) {
                            val pp = list!![i]
                            val latitude = pp.location.latitude
                            val longitude = pp.location.longitude

                            listmap.add(SeachBean2(pp.name, longitude.toString(), latitude.toString(), 0, pp.address))


                        }
                        adapter.setNewData(listmap)
                        adapter.notifyDataSetChanged()

                    }
                } else {

                    this@LocationMyActivity.toast("没有搜到")
                }
            }

        })
        mSearch!!.setOnGetGeoCodeResultListener(this)
        mBaiduMap!!.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(arg0: MapStatus) {

            }

            override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {

            }

            override fun onMapStatusChangeFinish(arg0: MapStatus) {

                // Removes all overlays, so only the newest center marker remains on the map.
                mBaiduMap!!.clear()
                val ops = MarkerOptions().position(arg0.target).icon(mCurrentMarker!!)
                mBaiduMap!!.addOverlay(ops)
                // Looks up places around the new map center; the answer comes back in
                // onGetReverseGeoCodeResult, which replaces the list.
                mSearch!!.reverseGeoCode(ReverseGeoCodeOption().location(arg0.target))
            }


            override fun onMapStatusChange(arg0: MapStatus) {

            }
        })
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_dpgl_dw)
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        mBaiduMap!!
                .setMyLocationConfigeration(MyLocationConfiguration(
                        mCurrentMode, true, mCurrentMarker))
        mBaiduMap!!.setMyLocationEnabled(false)
        mLocationClient = LocationClient(applicationContext)
        mLocationClient!!.registerLocationListener(myListener)
        // Sets the zoom level to 18 before the first fix arrives; the listener later only moves
        // the center and keeps this zoom.
        mBaiduMap!!.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                MapStatus.Builder().zoom(18f).build()))
        val option = LocationClientOption()
        option.setOpenGps(false) // 不打开gps
        option.setCoorType("bd09ll") // 设置坐标类型
        option.setIsNeedAddress(true)
        option.setIsNeedLocationPoiList(true)
        // Asks for a fix every 1000 ms, but MyLocationListener stops the client after each
        // callback.
        option.setScanSpan(1000)
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving)
        mLocationClient!!.locOption = option
        mLocationClient?.start()
    }

    override fun onDestroy() {
        // Location updates are unregistered and stopped before the search objects and the map view
        // are released, so no callback reaches a destroyed map.
        mLocationClient?.unRegisterLocationListener(myListener)
        mLocationClient?.stop()
        mSearch?.destroy()
        mPoiSearch?.destroy()
        mapView.onDestroy()
        super.onDestroy()
        mPresenter.detachView()
    }

    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            if (mBaiduMap == null) {
                return
            }
            val locData = MyLocationData.Builder().accuracy(location.radius)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.direction).latitude(location.latitude)
                    .longitude(location.longitude).build()
            mBaiduMap?.setMyLocationData(locData)
            // Keeps the previous city when a fix reports none.
            cityName = location.city ?: cityName
            if (one == 0) {
                val poiList = location.poiList
                if (poiList != null && poiList.isNotEmpty()) {
                    listmap.clear()

                    for (i in poiList.indices) {
                        val pp = poiList[i]

                        // Each row gets the device's own coordinates rather than the POI's
                        // position, because only the name and address are taken from each POI
                        // entry.
                        listmap.add(SeachBean2(pp.name, location.longitude.toString(), location.latitude.toString(), 0, pp.addr))


                    }
                    adapter.setNewData(listmap)
                    adapter.notifyDataSetChanged()
                }

                val latitude = location.latitude
                val longitude = location.longitude
                val msu = MapStatusUpdateFactory.newLatLng(LatLng(latitude, longitude))
                mBaiduMap?.animateMapStatus(msu)
                // Set only after the first fix, so later fixes update the location data without
                // touching the list or the map center.
                one = 1

            }
            // Runs after every callback, including the first, so the client delivers a single fix
            // per start() call.
            mLocationClient?.stop()


        }
    }

    override fun onGetGeoCodeResult(p0: GeoCodeResult?) {

    }

    /**
     * Holds the POIs from the most recent successful keyword search.
     */
    private var list: List<PoiInfo>? = null

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        // On a null result or any error code, a long toast is shown and the current list is kept.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show()
        } else {


            //获取点击的坐标地址详细信息
            val poiList = result.poiList
            if (poiList != null && poiList.size > 0) {
                listmap.clear()

                for (i in poiList.indices) {
                    val pp = poiList[i]
                    val latitude = pp.location.latitude
                    val longitude = pp.location.longitude

                    // Unlike the location-fix path, each row here stores that POI's own latitude
                    // and longitude.
                    listmap.add(SeachBean2(pp.name, longitude.toString(), latitude.toString(), 0, pp.address))


                }
                adapter.setNewData(listmap)
                adapter.notifyDataSetChanged()

            }

        }
    }

    override fun setData(info: String) {
    }
}
