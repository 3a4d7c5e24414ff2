/*
 * Shows the same title as PayScuessActivity2, but inflates activity_pay_scuess2, so iv_left and
 * tv_title come from that layout. The presenter lifecycle matches the sibling screens: it is
 * attached in init and detached once the base onDestroy finishes.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.PayScuessContract
import com.zaltetia.yx.mvp.presenter.PayScuessPresenter
import kotlinx.android.synthetic.main.activity_pay_scuess2.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class PayScuessActivity3 : BaseActivity(), PayScuessContract.View {

    private val mPresenter by lazy { PayScuessPresenter(this) }

    override fun layoutId(): Int = R.layout.activity_pay_scuess2

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
           finish()
        }
        tv_title.text="提现申请"
    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun setData(info: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the attachView call made during construction.
        mPresenter.detachView()
    }
}
