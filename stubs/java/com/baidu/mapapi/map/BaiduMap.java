// Stands in for the Baidu map controller: keeps overlays, map status and my-location data and calls its listeners.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = MapStatus.DEFAULT;
    private boolean loaded;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap() { }

    public interface OnMapLoadedCallback { void onMapLoaded(); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    void loaded() {
        if (loaded) return;
        loaded = true;
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { loadedCallback = callback; }

    /**
     * Stored but never called in this stub; Baidu's map calls it when the user taps a marker.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { statusListener = listener; }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() { overlays.clear(); }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.apply(status);
        if (statusListener != null) statusListener.onMapStatusChangeStart(status);
        status = next;
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /** The animation ends on a later turn of the main loop. */
    public void animateMapStatus(MapStatusUpdate update) {
        new Handler(Looper.getMainLooper()).post(() -> setMapStatus(update));
    }

    public MapStatus getMapStatus() { return status; }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) { myLocationConfiguration = configuration; }

    /**
     * Only stored, never read, in this stub; Baidu's map uses it to show or hide the my-location
     * layer.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setMyLocationData(MyLocationData data) { myLocationData = data; }

    public MyLocationData getLocationData() { return myLocationData; }
}
