/*
 * Activity base that turns off the dark status bar font and does not clear the fullscreen flag,
 * then sets the layout and calls initView, initData and start in order. Between initView and
 * initData it builds the spinner dialog_main and registers on EventBus when useEventBus returns
 * true. onDestroy unregisters under the same check.
 */
package com.zaltetia.yx.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OSUtils
import com.zaltetia.yx.R
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity3 : AppCompatActivity() {

    open var dialog_main: ProgressDialog? = null

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun start()

    /**
     * Starts at 1 and is open for subclasses to override; nothing in this class reads it.
     */
    open var p: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .flymeOSStatusBarFontColor(R.color.white)  //修改flyme OS状态栏字体颜色
                .init()
        setContentView(layoutId())
        initView()
        // dialog_main stays null until this point, so initView cannot show it.
        dialog_main = ProgressDialog(this)
        dialog_main?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_main?.setCanceledOnTouchOutside(false)
        dialog_main?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog_main?.setMessage("上传中...")
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
        initData()
        start()
    }

    open fun useEventBus(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first one, so the status bar setup is applied
        // again after returning from another screen.
        if (OSUtils.isEMUI3_x()) {
            ImmersionBar.with(this).init()       //EMUI3.x上重新初始化状态栏
        }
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

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }
}
