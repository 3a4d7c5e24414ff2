/*
 * Abstract activity base that sets up the window, the status bar and a shared progress dialog,
 * then hands control to subclasses through four hooks. onCreate calls layoutId, initView, initData
 * and start in that order, so views exist before data code runs. A subclass that overrides
 * useEventBus to return true is registered on the default EventBus in onCreate and unregistered in
 * onDestroy.
 */
package com.zaltetia.yx.base

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OSUtils
import com.zaltetia.yx.R
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {

    open var dialog_main: ProgressDialog? = null

    /**
     * Location permission names, read through getPerStr; nothing in this class requests them.
     */
    internal var perStr: Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )
    /**
     * Starts at 1 and is read and written through getP and setP; this class gives it no other
     * meaning.
     */
    internal open var p: Int = 1

    fun getP() = p
    fun setP(p: Int) { this.p = p }
    fun getPerStr() = perStr

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.black)  //修改flyme OS状态栏字体颜色
                .init()
        setContentView(layoutId())
        initView()
        // The dialog is built only after initView returns, so dialog_main is still null inside
        // initView and safe calls on it there do nothing.
        dialog_main = ProgressDialog(this)
        dialog_main?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_main?.setCanceledOnTouchOutside(false)
        dialog_main?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog_main?.setMessage("上传中...")
        // Registration and unregistration each make a fresh useEventBus call, so an override must
        // return the same value both times or the pairing breaks.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
        initData()
        start()
    }

    /**
     * 隐藏软键盘
     * @param mContext
     */
    open fun hideKeyboard(mContext: Activity) {
        try {
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive && mContext.currentFocus?.windowToken != null) {
                imm.hideSoftInputFromWindow(mContext.currentFocus?.windowToken ?: null, InputMethodManager.HIDE_NOT_ALWAYS)
            }

        } catch (e: Exception) {

        }

    }

    open fun useEventBus(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        if (OSUtils.isEMUI3_x()) {
            //EMUI3.x上重新初始化状态栏
            ImmersionBar.with(this).init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }
}
