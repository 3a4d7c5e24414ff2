/*
 * Holds the activity_fw_bean layout and an FwBeanPresenter. Its lifecycle hooks and setData
 * callback have empty bodies, so it only attaches the presenter when constructed and detaches it
 * in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.FwBeanContract
import com.zaltetia.yx.mvp.presenter.FwBeanPresenter

class FwBeanActivity : BaseActivity(), FwBeanContract.View {

    private val mPresenter by lazy { FwBeanPresenter(this) }
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_fw_bean
    }



    override fun initData() {


    }

    override fun initView() {
    }

    override fun start() {
        
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setData(info: String) {
    }


}
