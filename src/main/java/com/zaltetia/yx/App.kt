/*
 * Application class that sets up shared services once per process. attachBaseContext installs
 * multidex, and onCreate then publishes the application context and a websocket client through the
 * companion, builds the OkGo HTTP stack and starts MMKV, the Baidu map SDK, ZXing and JPush.
 * startLocation is separate: its Baidu listener replaces lat and lng with a fix and stops the
 * client, so getLat and getLng return the fallback strings set in onCreate until that happens.
 */
package com.zaltetia.yx

import android.content.Context
import android.util.Log
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import cn.jpush.android.api.JPushInterface
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheEntity
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.SPCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.tencent.mmkv.MMKV
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import com.zaltetia.yx.util.JWebSocketClient
import com.zaltetia.yx.util.Utils
import com.zaltetia.yx.util.eventBus.Event
import java.net.URI
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import kotlin.properties.Delegates
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus

class App : MultiDexApplication() {
     var mLocationClient: LocationClient? = null
         /**
          * The JVM getter is renamed to lat so it does not clash with the explicit getLat below;
          * the private setter leaves writes to this class, from onCreate and the location
          * listener.
          */
         @get:JvmName("lat") var lat="35.008282"
         private set
        @get:JvmName("lng") var lng="118.427175"
         private set
    fun getLat() = lat
    fun getLng() = lng
    /** The logged-in user, whose id RiderFragment names while a delivery runs. */
    val userserver get() = com.zaltetia.yx.util.LoginUtils.getUser()
    companion object{
        // Delegates.notNull throws IllegalStateException on any read before onCreate assigns it.
        var context: Context by Delegates.notNull()
            private set
        // Also unset until initSocketClient runs, and reading it earlier throws the same way.
        var client: JWebSocketClient by Delegates.notNull()
        private  val TAG = "Crown_App"
    }


override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes kept in secondary dex files can load during the
        // initialization there.
        MultiDex.install(this);
    }
    fun initSocketClient() {
        // The endpoint comes from the yx.socket system property, with a built-in fallback when the
        // property is absent.
        val uri = URI.create(System.getProperty("yx.socket", "ws://203.0.113.10:8083"))
        client=object : JWebSocketClient(uri) {
            override fun onMessage(message: String) {
                Log.e("JWebSocketClient", message)
                // Text containing rider_name or user_name is logged but posts nothing; only other
                // text containing order_status reaches EventBus, e.g. a payload with order_status
                // and neither name posts Event(1092, payload).
                if(message.contains("rider_name")){

                }else if (message.contains("user_name")){

                }else{
                    if(message.contains("order_status")){
                        EventBus.getDefault().post(Event(1092,message))
                    }
                }
            }
        }
    }

    fun startLocation() {
        mLocationClient = LocationClient(applicationContext)

        //声明LocationClient类实例并配置定位参数
        mLocationClient?.registerLocationListener(object :BDAbstractLocationListener(){
            override fun onReceiveLocation(location: BDLocation) {
                try {
                    lat=location.latitude.toString()
                    lng=location.longitude.toString()
                }catch (e:Exception){

                }
                // Stopping inside the first callback means the 2000 ms scan span never repeats, so
                // each startLocation call gives at most one update.
                mLocationClient?.stop()
            }

        })
        //设置locationClientOption
        val option = LocationClientOption()
        option.setOpenGps(false)

        // bd09ll matches the BD09LL type given to the map SDK in onCreate, so stored and displayed
        // coordinates share one system.
        option.setCoorType("bd09ll")

        option.setIsNeedAddress(true)

        option.setIsNeedLocationPoiList(true)

        option.setScanSpan(2000)

        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving)

        mLocationClient?.locOption = option

        //开始地位 ->开始onReceiveLocation返回经纬度
        mLocationClient?.start()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so anything initialized below that reads App.context finds it set.
        context=applicationContext
        mLocationClient=LocationClient(this)
        lat="35.008282"
        lng="118.427175"
        lat
        initSocketClient()

        Utils.init(this)
        initOkGo()
        MMKV.initialize(this)
        SDKInitializer.initialize(this)
        SDKInitializer.setCoordType(CoordType.BD09LL)
        ZXingLibrary.initDisplayOpinion(this)
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
    }

    /**
     * Builds one OkHttpClient with body-level logging, 60-second read, write and connect timeouts
     * and cookies kept in SharedPreferences, then hands it to OkGo with caching off and three
     * retries.
     */
    private fun initOkGo() {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("OKGO")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.OFF)                               //log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor)                                 //添加OkGo默认debug日志

        //超时时间设置，默认60秒
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS)      //全局的读取超时时间
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS)     //全局的写入超时时间
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS)   //全局的连接超时时间

        //自动管理cookie（或者叫session的保持）
        builder.cookieJar(CookieJarImpl(SPCookieStore(applicationContext)))            //使用sp保持cookie，如果cookie不过期，则一直有效

        // 其他统一的配置
        val builder2 = OkGo.getInstance().init(this)
            .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置将使用默认的
            .setCacheMode(CacheMode.NO_CACHE)
            .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)
        // 全局的缓存模式
        //全局的缓存时间
        builder2.setRetryCount(3);
    }
}
