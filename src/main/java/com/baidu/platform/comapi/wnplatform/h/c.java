/*
 * Draws numbered waypoint markers on a single shared map overlay. The batch method clears the
 * overlay. For each point it fills one reused Bundle with the coordinates and index, then hands it
 * to the per-point method. That method logs the point and renders a small inflated layout with a
 * text label into a bitmap icon, and a failed render leaves the point without a marker.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.zaltetia.yx.R;

public class c extends ItemizedOverlay {
    private View b;
    private ImageView d;
    private TextView c_3;
    private Context e;

    /**
     * Returns the shared instance, which the holder class creates on the first call.
     */
    public static c b() {
        return a.a;
    }

    private c() {
        super(null, b_2.a().J().a());
    }

    /**
     * The loop is bounded by x, so y and indexs must be at least as long as x, and earlier markers
     * are removed first.
     */
    public void a(Context context, int[] x, int[] y, int[] indexs) {
        this.e = context;
        Bundle bundle = new Bundle();
        this.removeAll();

        for(int i = 0; i < x.length; ++i) {
            bundle.putDouble("x", (double)x[i]);
            bundle.putDouble("y", (double)y[i]);
            bundle.putInt("index", indexs[i]);
            this.a(context, bundle);
        }

    }

    private void a(Context context, Bundle bundle) {
        double xMC = bundle.getDouble("x");
        double yMC = bundle.getDouble("y");
        int index = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.d.a.a("tag", "addItem:lng:" + xMC + "lat:" + yMC + "index:" + index);
        GeoPoint geoPoint = new GeoPoint(yMC, xMC);
        // y is latitude and x is longitude, so x=116, y=39 gives LatLng(39.0, 116.0).
        LatLng lng = new LatLng(yMC, xMC);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmap = this.a(context, index);
        if (bitmap != null) {
            markerOptions.icon(bitmap);
            markerOptions.position(lng);
            this.addItem(markerOptions);
        }
    }

    /**
     * Any exception, such as a context that is not an Activity, returns null. The view fields are
     * not cleared, so they keep the last rendered layout.
     */
    private BitmapDescriptor a(Context context, int index) {
        try {
            this.b = ((Activity)context).getLayoutInflater().inflate(R.layout.wnavi_marker_index, null);
            this.c_3 = (TextView)this.b.findViewById(R.dimen.design_tab_text_size);
            this.d = (ImageView)this.b.findViewById(R.dimen.design_tab_scrollable_min_width);
            // The label shows the index only when that state value equals 2; otherwise every
            // marker gets the same fixed character.
            if (a_2.a().h() == 2) {
                this.c_3.setText(index + "");
            } else {
                this.c_3.setText("途");
            }

            this.b.setDrawingCacheEnabled(true);
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            this.b.measure(width, height);
            this.b.layout(0, 0, this.b.getMeasuredWidth(), this.b.getMeasuredHeight());
            this.b.buildDrawingCache();
            return BitmapDescriptorFactory.fromBitmap(this.b.getDrawingCache());
        } catch (Exception ex) {
            return null;
        }
    }

    private static class a {
        static final c a = new c();

        private a() {
        }
    }
}
