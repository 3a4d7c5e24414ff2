/*
 * A single shared instance from getInstance routes an alias request to JPush: handleAction ignores
 * beans not flagged as alias actions, then sets or deletes by the action code, tagging the call
 * with the caller's sequence number. The result callbacks only write the push service's reply to
 * the log.
 */
package com.zaltetia.yx.util

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage

/** Sets or deletes the push alias of the signed-in user and logs the push service's answers. */
class TagAliasOperatorHelper private constructor() {

    /** One alias request: [action] 2 sets [alias], 3 deletes the alias. */
    class TagAliasBean {
        var action = 0
        var alias = ""
        var isAliasAction = false
    }

    fun handleAction(context: Context, sequence: Int, bean: TagAliasBean) {
        // Without isAliasAction set, a bean does nothing, even with a valid action.
        if (!bean.isAliasAction) return
        // Action codes other than 2 and 3 fall through silently.
        when (bean.action) {
            ACTION_SET -> JPushInterface.setAlias(context, sequence, bean.alias)
            ACTION_DELETE -> JPushInterface.deleteAlias(context, sequence)
        }
    }

    fun onTagOperatorResult(context: Context, message: JPushMessage) {
        Log.i(TAG, "tag result $message")
    }

    fun onCheckTagOperatorResult(context: Context, message: JPushMessage) {
        Log.i(TAG, "check tag result $message")
    }

    fun onAliasOperatorResult(context: Context, message: JPushMessage) {
        Log.i(TAG, "alias result $message")
    }

    fun onMobileNumberOperatorResult(context: Context, message: JPushMessage) {
        Log.i(TAG, "mobile number result $message")
    }

    companion object {
        private const val TAG = "TagAliasOperatorHelper"
        const val ACTION_SET = 2
        const val ACTION_DELETE = 3
        private val instance = TagAliasOperatorHelper()

        fun getInstance(): TagAliasOperatorHelper = instance
    }
}
