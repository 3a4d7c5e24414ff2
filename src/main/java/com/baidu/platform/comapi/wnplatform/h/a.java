/*
 * Draws walking-navigation guide markers on a single shared map overlay. The batch method clears
 * the overlay. For each point it fills one reused Bundle with the coordinates and the two image
 * resources for that point's guide kind, then hands it to the single-point method. That method
 * renders a small inflated layout into a bitmap icon, and a failed render leaves the point without
 * a marker.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.zaltetia.yx.R;

public class a extends ItemizedOverlay {
    private ImageView c_3;
    private ImageView d;
    private View b;
    private Context e;

    /**
     * Returns the shared instance; the holder class builds it on the first call, so the overlay is
     * created lazily and only once.
     */
    public static a b() {
        return a_2.a;
    }

    private a() {
        super(null, b_2.a().J().a());
    }

    public void a(Context context, int[] x, int[] y, int[] kind) {
        this.e = context != null ? context.getApplicationContext() : null;
        Bundle bundle = new Bundle();
        // Clears earlier markers so each call replaces the whole set instead of adding to it.
        this.removeAll();

        // The loop is bounded by x, so y and kind must be at least as long as x.
        for(int i = 0; i < x.length; ++i) {
            bundle.putDouble("x", (double)x[i]);
            bundle.putDouble("y", (double)y[i]);
            // Kinds at or past the enum's size are skipped and leave no marker.
            if (kind[i] < RouteGuideKind.values().length) {
                int[] drawables = com.baidu.platform.comapi.walknavi.g.b.c.a(RouteGuideKind.values()[kind[i]]);
                bundle.putInt("upResId", drawables[0]);
                bundle.putInt("downResId", drawables[1]);
                this.a(context, bundle);
            }
        }

    }

    public void a(Context context, Bundle bundle) {
        double xMC = bundle.getDouble("x");
        double yMC = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");
        GeoPoint geoPoint = new GeoPoint(yMC, xMC);
        // y is used as latitude and x as longitude, so x=116, y=39 gives LatLng(39.0, 116.0).
        LatLng lng = new LatLng(yMC, xMC);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmap = this.a(context, upResId, downResId);
        if (bitmap != null) {
            markerOptions.icon(bitmap);
            markerOptions.position(lng);
            this.addItem(markerOptions);
        }

    }

    /**
     * Inflating needs an Activity, and any exception, such as one from a plain Context, returns
     * null. The UNSPECIFIED measure specs let the layout take its natural size before its drawing
     * cache is wrapped as the icon.
     */
    private BitmapDescriptor a(Context context, int upResId, int downResId) {
        try {
            this.b = ((Activity)context).getLayoutInflater().inflate(R.layout.wnavi_marker_guide, null);
            this.c_3 = (ImageView)this.b.findViewById(R.dimen.design_tab_text_size_2line);
            this.c_3.setImageResource(upResId);
            this.d = (ImageView)this.b.findViewById(R.dimen.design_textinput_caption_translate_y);
            this.d.setImageResource(downResId);
            this.b.setDrawingCacheEnabled(true);
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            this.b.measure(width, height);
            this.b.layout(0, 0, this.b.getMeasuredWidth(), this.b.getMeasuredHeight());
            this.b.buildDrawingCache();
            return BitmapDescriptorFactory.fromBitmap(this.b.getDrawingCache());
        } catch (Exception ex) {
            return null;
        } finally {
            // Drops the view references on both success and failure, so the inflated layout is not
            // held after the icon is built.
            this.b = null;
            this.c_3 = null;
            this.d = null;
        }
    }

    private static class a_2 {
        static final a a = new a();

        private a_2() {
        }
    }
}
