/*
 * Shows activity_chart4 and ties a Chart4Presenter to its lifetime, attaching it during
 * construction and detaching it in onDestroy; the view, data and start hooks do nothing.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.Chart4Contract
import com.zaltetia.yx.mvp.presenter.Chart4Presenter

class Chart4Activity : BaseActivity(), Chart4Contract.View {
    override fun layoutId(): Int  = R.layout.activity_chart4

    private val mPresenter: Chart4Presenter by lazy {
        Chart4Presenter(
            this
        )
    }

    /**
     * The first access here builds the lazy presenter, which works only because it is declared
     * above this block.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun setData(info: String) {
    }

    override fun start() {
    }
}
