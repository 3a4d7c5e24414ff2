// Stands in for the Baidu walk navigation guide icons: the up and down image of a turn kind.
package com.baidu.platform.comapi.walknavi.g.b;

import com.baidu.mapapi.walknavi.model.RouteGuideKind;

public class c {
    public static int[] a(RouteGuideKind kind) {
        return new int[] {android.R.drawable.arrow_up_float, android.R.drawable.arrow_down_float};
    }
}
