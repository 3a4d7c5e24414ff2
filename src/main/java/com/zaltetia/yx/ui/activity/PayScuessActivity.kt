/*
 * Shows a result screen under a fixed title, with a back arrow that closes it, inflated from the
 * layout returned by layoutId. A PayScuessPresenter is attached to this view while the activity is
 * constructed and detached in onDestroy, so the presenter is bound for the activity's whole
 * lifetime.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.PayScuessContract
import com.zaltetia.yx.mvp.presenter.PayScuessPresenter
import kotlinx.android.synthetic.main.activity_pay_scuess.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class PayScuessActivity : BaseActivity(), PayScuessContract.View {

    /**
     * Built on first access, which happens in the init block, so the presenter exists from
     * construction onward.
     */
    private val mPresenter by lazy { PayScuessPresenter(this) }

    override fun layoutId(): Int = R.layout.activity_pay_scuess

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="支付佣金"

    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun setData(info: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in init and runs after the base class teardown.
        mPresenter.detachView()
    }
}
