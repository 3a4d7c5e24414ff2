// Stands in for the Baidu map polyline options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5;
    private int color = 0xff000000;

    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }

    public PolylineOptions width(int width) { this.width = width; return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    @Override
    Overlay createOverlay() {
        if (points == null || points.size() < 2) throw new IllegalArgumentException("points count can not less than 2");
        Polyline p = new Polyline();
        p.points = new ArrayList<>(points);
        p.width = width;
        p.color = color;
        return p;
    }
}
