// Stands in for lib_zxing's set-up (screen metrics for the camera view, which is not used here).
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) { }
}
