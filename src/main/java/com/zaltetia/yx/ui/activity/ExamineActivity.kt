/*
 * Shows a screen whose back arrow closes it and whose title is set in initView, linking an
 * ExaminePresenter to it as its view.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.ExamineContract
import com.zaltetia.yx.mvp.presenter.ExaminePresenter
import kotlinx.android.synthetic.main.activity_examine.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ExamineActivity : BaseActivity(), ExamineContract.View {

    private val mPresenter: ExaminePresenter by lazy { ExaminePresenter(this) }

    /**
     * Runs during construction, so creating the lazy presenter and attaching this view happen
     * before any lifecycle callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "提交审核"
    }

    override fun initData() {

    }

    override fun layoutId(): Int = R.layout.activity_examine

    override fun start() {

    }

    override fun setData(info: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy, so the presenter drops its link to this finished
        // activity.
        mPresenter.detachView()
    }
}
