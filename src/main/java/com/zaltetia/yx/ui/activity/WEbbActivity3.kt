/*
 * Shows a customer-service web page. initData loads the URL passed in the intent, and setData,
 * called through WEbbContract.View, can replace it with a WeBean's title and HTML content. The
 * presenter is created lazily inside init, so it is attached during construction, and onDestroy
 * detaches it.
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

class WEbbActivity3 : BaseActivity(), WEbbContract.View {
    private val mPresenter: WEbbPresenter by lazy { WEbbPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: WeBean) {
        tv_title.text = info.name
        web.loadDataWithBaseURL(null, info.content, "text/html", "utf-8", null)
    }

    override fun start() {
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "客服"
    }

    override fun initData() {
        // The intent must carry a "url" string extra, because the !! throws if it is absent.
        web.loadUrl(intent.getStringExtra("url")!!)
        WebSettingUtils.setWebSetting(this, web)


    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_w_ebb
    }
}
