/*
 * Has the same structure as PayScuessActivity, but inflates its own activity_pay_scuess11 layout
 * and shows a different fixed title. The presenter is attached to this view during construction
 * and detached after the base onDestroy runs, and a tap on the back arrow ends the activity.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.PayScuessContract
import com.zaltetia.yx.mvp.presenter.PayScuessPresenter
import kotlinx.android.synthetic.main.activity_pay_scuess11.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class PayScuessActivity11 : BaseActivity(), PayScuessContract.View {

    private val mPresenter by lazy { PayScuessPresenter(this) }

    override fun layoutId(): Int = R.layout.activity_pay_scuess11

    /**
     * Reading mPresenter here forces the lazy delegate, so the presenter is created while the
     * activity object is being built.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="发布成功"
    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun setData(info: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
