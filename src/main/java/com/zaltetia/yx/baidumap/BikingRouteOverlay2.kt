/*
 * Turns a biking route into map overlays: setData stores the route, and addToMap, called after it,
 * draws the polyline and then starts one picture load per marker. Each picture arrives through
 * Glide asynchronously, and add renders an inflated layout into a bitmap that becomes the marker
 * icon. The markers therefore appear after the line, and the shop and customer markers may appear
 * in either order. Subclasses change only the customer's phone and label through the two open
 * properties.
 */
package com.zaltetia.yx.baidumap

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.BikingRouteLine
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zaltetia.yx.R

/**
 * Draws a biking route on the map: the line from the shop to the customer, a shop marker (logo and
 * name) at its start and a customer marker (head picture and delivery time) at its end. Each
 * marker's extraInfo carries "phone" and "type" ("shop" or "user") for the marker click handlers.
 */
open class BikingRouteOverlay2(
    private val activity: Activity,
    private val baiduMap: BaiduMap,
    private val shopLogo: String?,
    private val headPic: String?,
    private val shopMobile: String?,
    private val shopName: String?,
    deliveryTime: String?
) {
    /**
     * These open properties are read only in addToMap, after construction has finished, so a
     * subclass's overriding values are the ones that reach the customer marker.
     */
    protected open val userPhone: String? = ""
    protected open val userLabel: String = "预计送达:$deliveryTime"
    private var route: BikingRouteLine? = null

    fun setData(line: BikingRouteLine) {
        route = line
    }

    fun addToMap() {
        // With no route set, addToMap draws nothing.
        val line = route ?: return
        // Points are collected in drawing order: the start location, then every step's way points,
        // then the terminal location.
        val points = ArrayList<LatLng>()
        line.starting?.location?.let { points.add(it) }
        line.allStep?.forEach { step -> step.wayPoints?.let { points.addAll(it) } }
        line.terminal?.location?.let { points.add(it) }
        // A polyline needs at least two points; a route with only a start location gets a shop
        // marker and no line.
        if (points.size >= 2) {
            baiduMap.addOverlay(PolylineOptions().points(points).color(Color.parseColor("#CC004CBC")).width(10))
        }
        line.starting?.location?.let { addMarker(it, shopLogo, shopName, shopMobile, "shop") }
        line.terminal?.location?.let { addMarker(it, headPic, userLabel, userPhone, "user") }
    }

    /** Loads the picture, then adds the marker drawn from marker_viewssj2 (without picture if it fails). */
    private fun addMarker(at: LatLng, picture: String?, label: String?, phone: String?, type: String) {
        // The picture is requested at a fixed 120 by 120 size. The callbacks run later, so add
        // must check the activity again.
        Glide.with(activity).asBitmap().load(picture).into(object : CustomTarget<Bitmap>(120, 120) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                add(at, resource, label, phone, type)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                add(at, null, label, phone, type)
            }

            // The loaded bitmap is used only while add draws its local view, so nothing is held
            // here that needs clearing.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun add(at: LatLng, picture: Bitmap?, label: String?, phone: String?, type: String) {
        // A load can finish after the screen starts closing, and then no marker is added.
        if (activity.isFinishing) return
        // The view is inflated with no parent, so it gets a size from the unspecified measure
        // specs below.
        val view = LayoutInflater.from(activity).inflate(R.layout.marker_viewssj2, null)
        if (picture != null) view.findViewById<ImageView>(R.id.iv_head)?.setImageBitmap(picture)
        view.findViewById<TextView>(R.id.shop_name)?.text = label
        view.findViewById<ImageView>(R.id.pjne)?.visibility = View.GONE
        // Measure and layout must run before draw, or the view has no size and draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // createBitmap throws on a zero width or height, so each is raised to at least 1.
        val bitmap = Bitmap.createBitmap(view.measuredWidth.coerceAtLeast(1), view.measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val info = Bundle()
        // A null phone is stored as an empty string, so the click handlers always find a "phone"
        // entry.
        info.putString("phone", phone ?: "")
        info.putString("type", type)
        baiduMap.addOverlay(MarkerOptions().position(at).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(3).extraInfo(info))
    }
}
