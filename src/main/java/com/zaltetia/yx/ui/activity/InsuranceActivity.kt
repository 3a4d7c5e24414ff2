/*
 * Insurance-purchase screen that only sets its title and a back button. The presenter is attached
 * during construction and detached in onDestroy. setData, initData and start have empty bodies, so
 * the screen loads and shows nothing from the presenter.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.InsuranceContract
import com.zaltetia.yx.mvp.presenter.InsurancePresenter

import kotlinx.android.synthetic.main.activity_insurance.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class InsuranceActivity : BaseActivity(), InsuranceContract.View {
    private val mPresenter by lazy {
        InsurancePresenter(this)
    }

    /**
     * Forces the lazy presenter to be created while the activity is being constructed.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "购买保险"
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_insurance
    }

    override fun start() {

    }

    override fun setData(info: String) {
    }

    override fun initData() {
    }
}
