package com.zaltetia.yx.util

import android.os.Environment

/** External storage paths. */
object MySDCardUtils {
    /** Root of the external storage, ending with "/". */
    @JvmStatic
    fun getSDCardPath(): String = Environment.getExternalStorageDirectory().absolutePath + "/"
}
