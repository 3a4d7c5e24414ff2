/*
 * Requests runtime permissions at startup, then checks that the GPS provider is enabled before
 * moving on. If GPS is off, a custom dialog offers the system location settings or closing the
 * screen, and onRestart repeats the GPS check when the user comes back from settings. Once GPS is
 * on, routeToNextScreen starts location through the App instance and opens WelcomeActivity on the
 * first launch (recorded in MMKV) or MainActivity afterwards, then finishes the splash.
 */
package com.zaltetia.yx.ui.activity.login

import android.app.AlertDialog
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.ui.activity.MainActivity

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity() {
    var app2: App? = null
    override fun initData() {
        // RxPermissions emits one combined boolean for all permissions from getPerStr(), so a
        // single denial shows only the toast and leaves the splash open.
        RxPermissions(this as FragmentActivity)
            .request(*getPerStr())
            .subscribe { granted ->
                run {
                    if (granted) {
                        if (!checkGpsIsOpen()) {
                            getDialogDate()
                        } else {
                            routeToNextScreen()
                        }
                    } else {
                        Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT).show()
                    }
                }
            }
    }

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {}

    override fun start() {}

    override fun onRestart() {
        super.onRestart()
        // Runs after returning from the location settings screen, so the dialog reappears until
        // GPS is on or the user takes the left button.
        if (checkGpsIsOpen()) {
            routeToNextScreen()
        } else {
            getDialogDate()
        }
    }

    private fun routeToNextScreen() {
        app2 = applicationContext as App
        app2?.startLocation()
        // The flag defaults to false, so the first launch stores true and shows WelcomeActivity,
        // and every later launch opens MainActivity with extra "type9" set to 0.
        if (!MMKV.defaultMMKV().getBoolean("is_first_open", false)) {
            MMKV.defaultMMKV().putBoolean("is_first_open", true);
            startActivity<WelcomeActivity>()
        } else {
            startActivity<MainActivity>("type9" to 0)
        }
        // Finishing removes the splash so Back from the next screen does not return to it.
        finish()
    }

    override fun onStop() {
        super.onStop()

    }

    private fun getDialogDate() {
        //弹窗
        val builder = AlertDialog.Builder(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.item_customts7, null)
        val btnLeft = inflate.findViewById<TextView>(R.id.btn_left)
        val btnRight = inflate.findViewById<TextView>(R.id.tv_tes)

        val create = builder.create()
        create.window?.setBackgroundDrawableResource(android.R.color.transparent)
        create.setView(inflate)
        create.setCanceledOnTouchOutside(false)
        btnRight.onClick {
            create.dismiss()
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        btnLeft.onClick {
            create.dismiss()
            finish()
        }
        create.show()
    }

    /**
     * 判断GPS是否开启
     * @return true 表示开启
     */
    private fun checkGpsIsOpen(): Boolean {
        // Only the GPS provider counts, so network-based location alone still yields false.
        var isOpen = false
        val lm = getSystemService(LOCATION_SERVICE) as LocationManager
        // 通过GPS卫星定位
        val gps =
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) true else false
        isOpen = gps
        return isOpen
    }
}
