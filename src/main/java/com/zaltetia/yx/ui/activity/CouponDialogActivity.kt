/*
 * Runs a coupon dialog screen. Tapping commit requests a cash voucher, and setData shows the
 * message it receives and reveals the dialgoe panel. Tapping commit22 requests a free card and
 * then moves on to ShareActivity. Tapping cancle or the outer cl closes the screen. The presenter
 * is attached at construction and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.view.View
import android.widget.Toast
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.CouponDialogContract
import com.zaltetia.yx.mvp.presenter.CouponDialogPresenter
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_coupon_dialog.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CouponDialogActivity : BaseActivity(), CouponDialogContract.View {
    private val mPresenter by lazy {
        CouponDialogPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {
        Toast.makeText(this@CouponDialogActivity, info, Toast.LENGTH_SHORT).show();
        // This is the only place in this file that makes dialgoe visible; its starting visibility
        // comes from the layout.
        dialgoe.visibility = View.VISIBLE
    }

    override fun setData2(info: String) {

    }

    override fun initView() {
        cancle.onClick {
            finish()
        }
        cl.onClick {
            finish()
        }
    }


    override fun initData() {
        commit.onClick {
            var params= HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            mPresenter.getData("Api/User/get_cash_voucher",params)
        }

        // swallow clicks so they don't reach the outer layout
        dialgoe.onClick {

        }
        commit22.onClick {
            var params= HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            mPresenter.getData2("Api/User/send_buy_free_card",params)
            // ShareActivity opens and this screen finishes as soon as the request is handed off,
            // without waiting for its reply, which setData2 leaves unused.
            startActivity<ShareActivity>()
            finish()
        }

    }

    /**
     * Nothing is fetched up front; every request here starts from a button tap.
     */
    override fun start() {

    }

    override fun layoutId(): Int = R.layout.activity_coupon_dialog

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
