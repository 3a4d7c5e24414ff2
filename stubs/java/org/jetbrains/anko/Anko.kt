// Stands in for Anko commons (org.jetbrains.anko): the activity-start, toast and view-property helpers the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivityForResult(this, T::class.java, requestCode, params)

inline fun <reified T : Activity> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    AnkoInternals.createIntent(this, T::class.java, params)

fun Intent.clearTop(): Intent = addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

fun Intent.singleTop(): Intent = addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

/**
 * Anko's getter throws its AnkoException and is marked as a compile error. This stub throws
 * UnsupportedOperationException instead.
 */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(v) = setBackgroundResource(v)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource has no getter")
    set(v) = setImageResource(v)

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)!!

val Activity.act: Activity
    get() = this
