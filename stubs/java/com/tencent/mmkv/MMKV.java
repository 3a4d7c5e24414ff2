// Stands in for MMKV (com.tencent.mmkv.MMKV): the key-value calls the app makes, kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) { this.prefs = prefs; }

    /**
     * Returns nothing, where MMKV.initialize returns the root directory path.
     */
    public static void initialize(Context context) { appContext = context.getApplicationContext(); }

    public static MMKV defaultMMKV() {
        if (appContext == null) throw new IllegalStateException("call MMKV.initialize() first");
        return new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) { return prefs.edit().putString(key, value).commit(); }

    public String decodeString(String key) { return prefs.getString(key, null); }

    public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }

    public MMKV putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
        return this;
    }
}
