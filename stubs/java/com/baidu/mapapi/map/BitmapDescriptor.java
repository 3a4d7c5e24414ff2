// Stands in for the Baidu map icon image.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && resId != 0 && SDKInitializer.getContext() != null) {
            bitmap = BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resId);
        }
        return bitmap;
    }
}
