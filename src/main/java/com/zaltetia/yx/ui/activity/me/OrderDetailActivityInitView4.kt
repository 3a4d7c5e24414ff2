/*
 * A Baidu map load callback whose handler does nothing when the map finishes loading.
 */
package com.zaltetia.yx.ui.activity.me

import com.baidu.mapapi.map.BaiduMap

object OrderDetailActivityInitView4: BaiduMap.OnMapLoadedCallback {


    override fun onMapLoaded() {

    }

}
