/*
 * Download page screen. It reuses the article WebView layout, sets a fixed title and loads one
 * fixed download URL, then has WebSettingUtils configure the view. setData is an empty
 * WEbbContract.View callback, so presenter results change nothing here. The presenter is only
 * attached at construction and detached in onDestroy.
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

class WEbbActivity2 : BaseActivity(), WEbbContract.View {

    private val mPresenter by lazy { WEbbPresenter(this@WEbbActivity2) }

    init {
        mPresenter.attachView(this@WEbbActivity2)
    }

    override fun setData(info: WeBean) {

    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_w_ebb
    }

    override fun initView() {
        iv_left.onClick { finish() }

        tv_title.text = "APP下载"
    }

    override fun initData() {

        // No extras are read, so every launch loads the same page.
        web.loadUrl("http://app.example/index.php//Api/Public/download")
        WebSettingUtils.setWebSetting(this@WEbbActivity2, web)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
