package com.zaltetia.yx.baidumap.adapter

/** A place-search reply: results with name, address and location (lat, lng). */
data class LocationBeans2(val results: List<ResultsBean>) {
    data class ResultsBean(val name: String, val address: String, val location: LocationBean) {
        data class LocationBean(val lat: Double, val lng: Double)
    }
}
