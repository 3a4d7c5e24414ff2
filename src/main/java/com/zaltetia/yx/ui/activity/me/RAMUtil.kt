package com.zaltetia.yx.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.net.Uri

object RAMUtil {
    /** Opens the dialer filled with the number; the user places the call. */
    fun callPhone(activity: Activity, phone: String) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}
