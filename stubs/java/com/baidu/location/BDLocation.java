// Stands in for the Baidu location fix.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    double latitude, longitude;
    float radius, direction;
    String city;
    List<Poi> poiList;

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getRadius() { return radius; }

    public float getDirection() { return direction; }

    public String getCity() { return city; }

    public List<Poi> getPoiList() { return poiList; }
}
