// Stands in for the Baidu map view (a renderer): an empty view holding its BaiduMap, which reports "loaded" once attached and posted.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public BaiduMap getMap() { return map; }

    public void showScaleControl(boolean show) { }

    public void showZoomControls(boolean show) { }

    public void onResume() { }

    public void onPause() { }

    public void onDestroy() { }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(map::loaded);
    }
}
