// Stands in for the Baidu geocoder (a map server): reverse geocoding answers the place list's places within 3 km, nearest first, on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private static final double RADIUS = 3000;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public void destroy() { listener = null; }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        r.poiList = PlaceList.near(option.location, RADIUS);
        if (r.poiList.isEmpty()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        OnGetGeoCoderResultListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetReverseGeoCodeResult(r));
        return true;
    }
}
