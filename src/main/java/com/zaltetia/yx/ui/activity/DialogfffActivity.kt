/*
 * A confirmation screen: the "no" button or a tap on the outer layout closes it, while "yes" opens
 * OrderListActivity and then closes it. Its presenter is created lazily on first use in the init
 * block, attached there during construction, and detached in onDestroy. The setData, start and
 * initData callbacks are empty.
 */
package com.zaltetia.yx.ui.activity

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.DialogfffContract
import com.zaltetia.yx.mvp.presenter.DialogfffPresenter
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class DialogfffActivity : BaseActivity(), DialogfffContract.View {


    private val mPresenter: DialogfffPresenter by lazy { DialogfffPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {
    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_dialogfff
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_no).onClick {
            finish()
        }
        // Tapping the outer layout dismisses the screen, the same as the "no" button.
        findViewById<ConstraintLayout>(R.id.cll).onClick {
            finish()
        }
        findViewById<ConstraintLayout>(R.id.cllo).onClick {
            // swallows clicks so they don't reach the outer layout
        }
        findViewById<TextView>(R.id.tv_yes).onClick {
            // Finishing after the launch means Back from the order list skips this screen.
            startActivity<OrderListActivity>()
            finish()
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
