/*
 * Provides a BaiduMap map-loaded callback whose handler ignores the event.
 */
package com.zaltetia.yx.ui.activity

import com.baidu.mapapi.map.BaiduMap

private object NoOpMapLoadedCallback : BaiduMap.OnMapLoadedCallback {
    override fun onMapLoaded() {}
}
