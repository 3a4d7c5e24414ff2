// Stands in for the Baidu map icon factory.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    /** A copy, as the caller may recycle its bitmap (e.g. a drawing cache). */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        return new BitmapDescriptor(copy != null ? copy : bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resId) { return new BitmapDescriptor(null, resId); }
}
