/*
 * Leaner activity base that runs the same layoutId, initView, initData, start sequence in
 * onCreate, but with no status bar styling and no progress dialog.
 */
package com.zaltetia.yx.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity2 : AppCompatActivity() {

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(layoutId())
        initView()
        // Registers between initView and initData, so delivered events find the views already
        // built. onDestroy unregisters only if useEventBus still returns true.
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
            // With no focused view there is no window token, so nothing is hidden. The catch means
            // the call never throws.
            if (imm.isActive && mContext.currentFocus?.windowToken != null) {
                imm.hideSoftInputFromWindow(mContext.currentFocus?.windowToken ?: null, InputMethodManager.HIDE_NOT_ALWAYS)
            }

        } catch (e: Exception) {

        }

    }

    open fun useEventBus(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }
}
