/*
 * Shows a fixed title and a deposit amount taken from the "price" intent extra; the back icon
 * closes it. A presenter is attached at construction and detached in onDestroy, but this screen
 * makes no calls to it, and setData ignores anything sent back.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.BondContract
import com.zaltetia.yx.mvp.presenter.BondPresenter
import kotlinx.android.synthetic.main.activity_bond.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class BondActivity:BaseActivity(),BondContract.View {
    override fun layoutId(): Int {
        return R.layout.activity_bond
    }

    private val mPresenter by lazy { BondPresenter(this) }
    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {

    }

    override fun start() {

    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.setText("游侠保障金")
        // String concatenation turns a missing extra into the text "null".
        price.setText("游侠保障金 ¥:"+intent.getStringExtra("price"))

    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
