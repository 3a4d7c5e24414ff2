/*
 * Article screen built on a WebView. initData sets the title from the bt extra and loads an
 * article URL built from the ids extra. setData, the WEbbContract.View callback, replaces the
 * title with the bean's name and renders the bean's HTML content directly.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.WeBean
import com.zaltetia.yx.mvp.contract.WEbbContract
import com.zaltetia.yx.mvp.presenter.WEbbPresenter
import com.zaltetia.yx.util.WebSettingUtils
import kotlinx.android.synthetic.main.activity_w_ebb.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class WEbbActivity : BaseActivity(), WEbbContract.View {

    private val mPresenter by lazy { WEbbPresenter(this@WEbbActivity) }

    init {
        mPresenter.attachView(this@WEbbActivity)
    }

    override fun setData(info: WeBean) {
        tv_title.text = info.name

        // With a null base URL the HTML is loaded as about:blank, so relative links in the content
        // do not resolve against the server.
        web.loadDataWithBaseURL(null,  info.content,"text/html", "utf-8",null)
    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_w_ebb
    }

    override fun initView() {
        iv_left.onClick { finish() }
    }

    override fun initData() {
        val id = intent.getStringExtra("ids")
        val bt = intent.getStringExtra("bt")

        tv_title.text = bt

        // If the ids extra is absent, Kotlin string concatenation appends the text null to the
        // query.
        web.loadUrl("http://app.example/index.php//Api/Public/get_article_info?id=" + id)
        WebSettingUtils.setWebSetting(this@WEbbActivity, web)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
