// Stands in for the Baidu walk navigation logger.
package com.baidu.platform.comapi.wnplatform.d;

import android.util.Log;

public class a {
    public static void a(String tag, String message) { Log.d(tag, message); }
}
