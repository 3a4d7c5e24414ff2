/*
 * Receives JPush callbacks and acts on the integer "type" field in the notification extras JSON.
 * When a notification arrives, type 30 posts an EventBus event, type 10 opens CouponDialogActivity
 * and type 12 opens DialogHelpActivity. When a notification is opened, type 30 opens
 * OrderListActivity. Tag, alias and mobile-number results go to the TagAliasOperatorHelper
 * singleton before the superclass handles them.
 */
package com.zaltetia.yx.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.alibaba.fastjson.JSON
import com.zaltetia.yx.ui.activity.CouponDialogActivity
import com.zaltetia.yx.ui.activity.DialogHelpActivity
import com.zaltetia.yx.ui.activity.OrderListActivity
import com.zaltetia.yx.util.eventBus.Event

import org.greenrobot.eventbus.EventBus

class PushMessageReceiver : JPushMessageReceiver() {
    companion object {
        private const val TAG = "PushMessageReceiver"
    }

    var type1: Int = 0

    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        // Malformed extras give null here, so no branch runs but the arrival is still logged; a
        // missing "type" key also leaves type1 null.
        val parseObject = try { JSON.parseObject(message.notificationExtras) } catch (e: Exception) { null }
        val type1: Int? = parseObject?.getInteger("type")
        if (type1 != null && type1 == 30) {
            EventBus.getDefault().post(Event(301234))
        }else if (type1 != null && type1 == 10) {
            var intent = Intent(context, CouponDialogActivity::class.java)
            // NEW_TASK is needed because a receiver's context is not an Activity; CLEAR_TOP
            // removes any activities above an existing instance of the target.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }else if (type1 != null && type1 == 12) {
            var intent = Intent(context, DialogHelpActivity::class.java)
            var bundle: Bundle = Bundle()
            // The notification title is passed on under the "url" key.
            bundle.putString("url", message.notificationTitle)
            intent.putExtras(bundle)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
        Log.e(TAG, "[onNotifyMessageArrived] $message")
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] $message")
        // Missing or malformed extras, or a failed start, end in the empty catch, so opening such
        // a notification starts nothing.
        try {
            val parseObject = JSON.parseObject(message.notificationExtras)
            val type1: Int? = parseObject.getInteger("type")
            if (type1 != null && type1 == 30) {
                //打开自定义的Activity
                val i = Intent(context, OrderListActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(i)
            }
        } catch (throwable: Throwable) {
        }
    }

    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {}
    override fun onRegister(context: Context, registrationId: String) {}
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        processCustomMessage(context, customMessage)
    }

    override fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {}
    override fun onMultiActionClicked(context: Context, intent: Intent) {
        // The !! throws if the intent carries no extras at all.
        val nActionExtra: String? = intent.extras!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        if (nActionExtra == "my_extra1") {
        } else if (nActionExtra == "my_extra2") {
        } else if (nActionExtra == "my_extra3") {
        }
    }

    override fun onConnected(context: Context, isConnected: Boolean) {

    }

    override fun onTagOperatorResult(
        context: Context,
        jPushMessage: JPushMessage
    ) {
        // The helper handles the result first, then the superclass default runs.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(
        context: Context,
        jPushMessage: JPushMessage
    ) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
    }

    private fun processCustomMessage(context: Context, customMessage: CustomMessage) {
    }
}
