/*
 * Shows a web page loaded from a fixed download address, with a back icon that closes the screen.
 * The presenter is created lazily and attached during construction, then detached in onDestroy.
 * The setData and start callbacks do nothing.
 */
package com.zaltetia.yx.ui.activity

import android.webkit.WebView
import android.widget.ImageView
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.DownContract
import com.zaltetia.yx.mvp.presenter.DownPresenter
import com.zaltetia.yx.util.WebSettingUtils
import org.jetbrains.anko.sdk27.coroutines.onClick

class DownActivity : BaseActivity(),DownContract.View{
    override fun setData(info: String) {
    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_down
    }

      private val mPresenter: DownPresenter by lazy { DownPresenter(this) }

      init {
          mPresenter.attachView(this)
      }

    override fun initView() {
       findViewById<ImageView>(R.id.iv_left).onClick {
           finish()
       }
    }

    override fun initData() {
        findViewById<WebView>(R.id.web).loadUrl("http://app.vendor.example/Api/Public/download")
        // Web settings are applied only after loadUrl has been called, on the same WebView looked
        // up again by id.
        WebSettingUtils.setWebSetting(this,findViewById<WebView>(R.id.web))
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
