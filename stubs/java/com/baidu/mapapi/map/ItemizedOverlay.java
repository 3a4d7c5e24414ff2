// Stands in for the Baidu map group of markers, added to the given map view's map when there is one.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {
    private final MapView mapView;
    private final List<Overlay> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) { this.mapView = mapView; }

    public void addItem(OverlayOptions options) {
        items.add(mapView != null ? mapView.getMap().addOverlay(options) : options.createOverlay());
    }

    public void removeAll() {
        if (mapView != null) mapView.getMap().overlays.removeAll(items);
        items.clear();
    }
}
