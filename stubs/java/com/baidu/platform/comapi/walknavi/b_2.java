// Stands in for the Baidu walk navigation engine entry; without a navigation session it has no map view.
package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final V view = new V();

    public static b_2 a() { return INSTANCE; }

    public V J() { return view; }

    /** The navigation map holder. */
    public static class V {
        public MapView a() { return null; }
    }
}
