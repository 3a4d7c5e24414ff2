/*
 * Screen with a back button and a fixed title. It implements SuccessContract.View, but setData,
 * start and initData do nothing. Its only presenter work is attaching in init and detaching in
 * onDestroy.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.SuccessContract
import com.zaltetia.yx.mvp.presenter.SuccessPresenter
import kotlinx.android.synthetic.main.activity_success.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SuccessActivity : BaseActivity(), SuccessContract.View {

    private val mPresenter by lazy { SuccessPresenter(this@SuccessActivity) }
    init {
        mPresenter.attachView(this@SuccessActivity)
    }
    override fun setData(info: String) {

    }

    override fun start() {
    }

    override fun layoutId(): Int {
       return R.layout.activity_success
    }

    override fun initView() {
        // The back arrow only closes this activity and returns to the caller.
        iv_left.onClick { finish() }
        tv_title.text = "提交审核"
    }

    override fun initData() {


    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
