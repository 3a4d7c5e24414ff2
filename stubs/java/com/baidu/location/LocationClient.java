// Stands in for the Baidu location client (a device): on start() reports Android's last known location (GPS, then network), with city and nearby places from the place list.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final double CITY_RADIUS = 50000, POI_RADIUS = 3000;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) { this.context = context; }

    public void registerLocationListener(BDAbstractLocationListener listener) { listeners.add(listener); }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) { listeners.remove(listener); }

    public LocationClientOption getLocOption() { return option; }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    /**
     * Reports a single fix and ignores scanSpan, unlike Baidu's client, which repeats fixes at
     * that interval when it is 1000 ms or more.
     */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            BDLocation fix = fix();
            if (fix == null) return;
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
        });
    }

    public void stop() { started = false; }

    private BDLocation fix() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            if (lm != null) last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lm != null && last == null) last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
        if (last == null) return null;
        BDLocation b = new BDLocation();
        // Android's coordinates pass on unconverted whatever coorType asks; Baidu's client
        // converts to the requested type.
        b.latitude = last.getLatitude();
        b.longitude = last.getLongitude();
        b.radius = last.getAccuracy();
        b.direction = last.getBearing();
        LatLng here = new LatLng(b.latitude, b.longitude);
        if (option.needAddress) b.city = PlaceList.near(here, CITY_RADIUS).isEmpty() ? "" : PlaceList.CITY;
        if (option.needPoiList) {
            b.poiList = new ArrayList<>();
            for (PoiInfo p : PlaceList.near(here, POI_RADIUS)) b.poiList.add(new Poi(p.name, p.address));
        }
        return b;
    }
}
