/*
 * Shows a dialog-style screen from activity_share_dialog that closes when cl is tapped. Its
 * presenter is attached when the activity object is built and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.ShareDialogContract
import com.zaltetia.yx.mvp.presenter.ShareDialogPresenter
import kotlinx.android.synthetic.main.activity_share_dialog.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ShareDialogActivity : BaseActivity(), ShareDialogContract.View {

    private val mPresenter: ShareDialogPresenter by lazy {
        ShareDialogPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        // Finishing the activity leads to onDestroy, which detaches the presenter.
        cl.onClick {
            finish()
        }
    }


    override fun initData() {
        commit.onClick {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_share_dialog
    }

    override fun setData(info: String) {

    }

    override fun start() {}
}
