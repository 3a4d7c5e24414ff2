// Stands in for the JPush client API (push service): init and the device alias recorded in SharedPreferences; alias results go to the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String EXTRA_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    private static final String TAG = "JPushInterface";
    private static boolean debug;

    private static SharedPreferences prefs(Context context) { return context.getSharedPreferences("jpush", Context.MODE_PRIVATE); }

    public static void setDebugMode(boolean on) { debug = on; }

    public static void init(Context context) {
        prefs(context).edit().putBoolean("initialized", true).apply();
        if (debug) Log.d(TAG, "init");
    }

    /**
     * Stored locally and answered at once, unlike JPush, which registers the alias with its server
     * and reports the result later through onAliasOperatorResult.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        reply(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        reply(context, sequence, null);
    }

    private static void reply(Context context, int sequence, String alias) {
        if (debug) Log.d(TAG, "alias " + sequence + " -> " + alias);
        JPushMessageReceiver.deliver(context, new Intent(ACTION_ALIAS_RESULT).putExtra(EXTRA_SEQUENCE, sequence).putExtra(EXTRA_ALIAS, alias));
    }
}
