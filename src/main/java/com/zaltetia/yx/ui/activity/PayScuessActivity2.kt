/*
 * Reuses the layout of PayScuessActivity and only changes the title text. The synthetic view
 * references therefore resolve to the same ids. A PayScuessPresenter is bound to this view from
 * construction until onDestroy, and the back arrow finishes the activity.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.PayScuessContract
import com.zaltetia.yx.mvp.presenter.PayScuessPresenter
import kotlinx.android.synthetic.main.activity_pay_scuess.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class PayScuessActivity2 : BaseActivity(), PayScuessContract.View {

    private val mPresenter by lazy { PayScuessPresenter(this) }

    override fun layoutId(): Int = R.layout.activity_pay_scuess

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        // This is the only line that sets this screen apart from PayScuessActivity.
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
        mPresenter.detachView()
    }
}
