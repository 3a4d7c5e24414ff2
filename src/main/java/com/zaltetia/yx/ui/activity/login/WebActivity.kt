/*
 * Shows a web page in a WebView, taking the header title and the address from the launching
 * Intent's "title" and "url" extras, and the left icon closes the screen.
 */
package com.zaltetia.yx.ui.activity.login

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.util.WebSettingUtils

import kotlinx.android.synthetic.main.activity_web.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class WebActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_web

    }

    override fun initData() {

    }

    override fun initView() {
        val stringExtra = intent.getStringExtra("title")
        tv_title.text = stringExtra
        val stringExtra1 = intent.getStringExtra("url")
        iv_left.onClick {
            finish()
        }
        // The "url" extra is required, and a missing one throws here. Settings from
        // WebSettingUtils are applied only after loadUrl is called.
        mWebView.loadUrl(stringExtra1!!)
        WebSettingUtils.setWebSetting(this, mWebView)

    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
