// Stands in for the Baidu map camera change factory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) { return new MapStatusUpdate(status::over); }

    public static MapStatusUpdate newLatLng(LatLng target) { return new MapStatusUpdate(s -> new MapStatus(target, s.zoom)); }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) { return new MapStatusUpdate(s -> new MapStatus(target, zoom)); }

    public static MapStatusUpdate zoomBy(float amount) { return new MapStatusUpdate(s -> new MapStatus(s.target, s.zoom + amount)); }

    /** Centres the bounds at the zoom whose 256-pixel-per-level world width shows their larger span. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds b) {
        return new MapStatusUpdate(s -> {
            double lat = (b.northeast.latitude + b.southwest.latitude) / 2, lng = (b.northeast.longitude + b.southwest.longitude) / 2;
            double span = Math.max(b.northeast.latitude - b.southwest.latitude, b.northeast.longitude - b.southwest.longitude);
            // The zoom here depends only on the span, not on the map view's size: a span of 0.1
            // degrees gives floor(log2(3600)) = 11, and a single point gives 21.
            float zoom = span <= 0 ? 21f : (float) Math.floor(Math.log(360 / span) / Math.log(2));
            return new MapStatus(new LatLng(lat, lng), zoom);
        });
    }
}
