// Stands in for the Baidu map camera state (centre and zoom level 3-21).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    static final MapStatus DEFAULT = new MapStatus(new LatLng(35.008282, 118.427175), 12f);

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(3f, Math.min(21f, zoom));
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder zoom(float zoom) { this.zoom = zoom; return this; }

        public MapStatus build() { return new MapStatus(target, zoom); }
    }

    /** This status with the given parts replaced; a null target or NaN zoom keeps the base's. */
    MapStatus over(MapStatus base) {
        return new MapStatus(target != null ? target : base.target, Float.isNaN(zoom) ? base.zoom : zoom);
    }
}
