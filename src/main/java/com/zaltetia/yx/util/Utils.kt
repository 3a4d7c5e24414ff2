package com.zaltetia.yx.util

import android.content.Context

/** Holds the application context for helpers that have none of their own. */
object Utils {
    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
