// Stands in for the Baidu internal geographic point.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
    private final double latitude, longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
