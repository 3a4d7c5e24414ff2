// Stands in for the Baidu map SDK bounds of a set of points.
package com.baidu.mapapi.model;

public final class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public static final class Builder {
        private double n = -90, s = 90, e = -180, w = 180;
        private boolean empty = true;

        public Builder include(LatLng p) {
            n = Math.max(n, p.latitude); s = Math.min(s, p.latitude);
            e = Math.max(e, p.longitude); w = Math.min(w, p.longitude);
            empty = false;
            return this;
        }

        public LatLngBounds build() {
            return empty ? null : new LatLngBounds(new LatLng(n, e), new LatLng(s, w));
        }
    }
}
