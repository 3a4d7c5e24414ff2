// Stands in for JPush's JPushMessageReceiver: a BroadcastReceiver that turns the push broadcasts it receives into its callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    /** Sends the intent explicitly to every receiver of this package that extends JPushMessageReceiver. */
    public static void deliver(Context context, Intent intent) {
        try {
            ActivityInfo[] receivers = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers == null) return;
            for (ActivityInfo r : receivers) {
                if (JPushMessageReceiver.class.isAssignableFrom(Class.forName(r.name))) context.sendBroadcast(new Intent(intent).setClassName(context, r.name));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.w("JPushMessageReceiver", "no receiver: " + e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action) || JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) onNotifyMessageArrived(context, message);
            else onNotifyMessageOpened(context, message);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessage(context, message);
        } else if (JPushInterface.ACTION_ALIAS_RESULT.equals(action)) {
            // The error code is fixed at 0 here; JPush reports a nonzero code when an alias
            // operation fails.
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0), 0, intent.getStringExtra(JPushInterface.EXTRA_ALIAS)));
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {}

    public void onMessage(Context context, CustomMessage message) {}

    public void onCommandResult(Context context, CmdMessage message) {}

    /**
     * Never called by this stub; JPush calls it with the device's registration ID once
     * registration succeeds.
     */
    public void onRegister(Context context, String registrationId) {}

    public void onConnected(Context context, boolean isConnected) {}

    public void onMultiActionClicked(Context context, Intent intent) {}

    public void onTagOperatorResult(Context context, JPushMessage message) {}

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {}

    public void onAliasOperatorResult(Context context, JPushMessage message) {}

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {}

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {}
}
