// Stands in for the Baidu map SDK initializer: keeps the context (for BitmapDescriptorFactory.fromResource) and coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;
    static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context c) { context = c.getApplicationContext() != null ? c.getApplicationContext() : c; }

    public static void setCoordType(CoordType type) { coordType = type; }

    /** The context given to initialize, for the other stand-ins. */
    public static Context getContext() { return context; }
}
