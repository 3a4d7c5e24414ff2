/*
 * Each call fetches the private "yx" preference file through App.context; writes use apply(),
 * which saves in the background without blocking.
 */
package com.zaltetia.yx.util

import android.content.Context
import android.content.SharedPreferences
import com.zaltetia.yx.App

/** App settings and the signed-in user, in the app's SharedPreferences. */
object PreferenceUtils {
    private val sp: SharedPreferences
        get() = App.context.getSharedPreferences("yx", Context.MODE_PRIVATE)

    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    /**
     * A missing key reads back as an empty string, never null.
     */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun getIntDefault(key: String, default: Int): Int = sp.getInt(key, default)
}
