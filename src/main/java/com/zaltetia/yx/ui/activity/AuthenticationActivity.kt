/*
 * Shows a titled screen whose left icon closes it and whose rz view opens ApplyActivity. The
 * presenter is created and attached when the activity is constructed and detached in onDestroy,
 * while start and setData are left empty.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.AuthenticationContract
import com.zaltetia.yx.mvp.presenter.AuthenticationPresenter

import kotlinx.android.synthetic.main.activity_authentication.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class AuthenticationActivity : BaseActivity(), AuthenticationContract.View{

    override fun start() {

    }

    override fun setData(info: String) {
    }

    private val mPresenter by lazy { AuthenticationPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "认证游侠"
    }

    override fun initData() {
        rz.onClick {
            startActivity<ApplyActivity>()
            // Finishing right after the launch takes this screen off the back stack, so pressing
            // back from ApplyActivity does not return here.
            finish()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_authentication
    }
}
