/*
 * Computes the great-circle distance in metres between two points with the haversine formula. Note
 * that longitude comes before latitude in the arguments.
 */
package com.zaltetia.yx.util

object JLUtils {
    /**
     * 地球半径
     */
    private val EARTH_RADIUS = 6378137.0

    fun getDistance(longitude1: Double, latitude1: Double,     longitude2: Double, latitude2: Double): Double {
        // 纬度
        val lat1 = rad(latitude1)
        val lat2 = rad(latitude2)
        // 经度
        val lng1 = rad(longitude1)
        val lng2 = rad(longitude2)
        var s =
            2 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2), 2.0) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng1 - lng2) / 2), 2.0)
            ))
        s *= EARTH_RADIUS
        // Rounds to four decimal places. For example, 1234.56789 m times 10000 rounds to 12345679,
        // which gives 1234.5679 after dividing by 10000.
        s = Math.round(s * 10000).toDouble() / 10000
        return s
    }

    private fun rad(d: Double): Double {
        return d * Math.PI / 180
    }
}
