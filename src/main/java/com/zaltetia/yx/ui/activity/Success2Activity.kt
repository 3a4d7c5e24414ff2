/*
 * Screen for an appeal's progress that lets the user cancel the appeal. A click on chex posts the
 * report_id extra and the user's token through SuccessPresenter to the cancel_report endpoint.
 * setData is the SuccessContract.View callback: it shows the returned text as a toast and closes
 * the screen.
 */
package com.zaltetia.yx.ui.activity

import android.widget.Toast
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.SuccessContract
import com.zaltetia.yx.mvp.presenter.SuccessPresenter
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_success2.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class Success2Activity : BaseActivity(), SuccessContract.View {

    private val mPresenter by lazy { SuccessPresenter(this@Success2Activity) }

    init {
        // Reading mPresenter here forces the lazy value, so the presenter is created and attached
        // when the activity is constructed, before onCreate.
        mPresenter.attachView(this@Success2Activity)
    }

    override fun setData(info: String) {
        Toast.makeText(this@Success2Activity, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_success2
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "申诉进度"
    }

    override fun initData() {
        // Read once, then captured by the click handler, so each click sends the same id, even if
        // it is null.
        val id = intent.getStringExtra("report_id")
        /**取消申诉*/
        chex.onClick {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("report_id", id)
            mPresenter.getData("/Api/TaskOrder/cancel_report", params)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
