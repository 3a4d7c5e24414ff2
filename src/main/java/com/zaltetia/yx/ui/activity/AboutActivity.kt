/*
 * Shows a screen that closes from its left icon and opens two documents in WebActivity, each
 * passed as a "title" and "url" extra pair. The presenter is bound when the activity object is
 * constructed and unbound in onDestroy, while start and setData do nothing.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.AboutContract
import com.zaltetia.yx.mvp.presenter.AboutPresenter
import com.zaltetia.yx.ui.activity.login.WebActivity

import kotlinx.android.synthetic.main.activity_about.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class AboutActivity : BaseActivity(), AboutContract.View{
    override fun start() {

    }

    override fun setData(info: String) {
    }

    private val mPresenter by lazy { AboutPresenter(this) }

    /**
     * Touching the lazy presenter here creates it during construction, so it is attached before
     * any lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text ="关于我们"
    }

    override fun initData() {
        yhxy.onClick {
            // Anko's startActivity puts each pair into the launching intent as an extra under that
            // key.
            startActivity<WebActivity>("title" to "示例商城用户协议",
                    "url" to "http://app.sample-shop.example/index.php//Api/Public/get_article_info?id=1")
        }
        yszc.onClick {
            startActivity<WebActivity>("title" to "隐私政策",
                    "url" to "http://app.sample-shop.example/index.php//Api/Public/get_article_info?id=2")
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_about
    }
}
