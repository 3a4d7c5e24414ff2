/*
 * Sends dialog requests on to DialogGetData. Each Show method builds a new DialogGetData on the
 * given context and calls one of its dialog builders, passing the message and callback to the
 * builders that take them. The companion keeps one shared instance, which is created the first
 * time it is asked for.
 */
package com.zaltetia.yx.util

import android.content.Context

class DialogUtils {

    companion object {
        private var utils: DialogUtils? = null

        /**
         * Creates the instance on the first call and returns that same object on every later call.
         */
        fun newInstance(): DialogUtils {
            if (utils == null) {
                utils = DialogUtils()
            }
            return utils as DialogUtils
        }
    }

    fun Show(cotext: Context, message: String, callBack: DialogCallBack) {
        DialogGetData(cotext).getDialogDate(callBack, message)
    }

    fun Show3(cotext: Context, message: String) {
        DialogGetData(cotext).getDialogDate2( message)
    }


    fun Show2(cotext: Context, message: String, callBack: DialogCallBack) {
        DialogGetData(cotext).getDialogDateSH2(callBack)
    }

    fun Show6(cotext: Context) {
        DialogGetData(cotext).getDialogDate8()
    }

    /** The dialogs shown here close themselves on either button, so there is nothing left open. */
    fun dismiss() {}


}
