/*
 * Shows a membership purchase screen with three price tiles and hands the chosen package to
 * VipPayActivity. start() asks the presenter for the package list, which comes back through
 * setData; initData wires the tile clicks and the buy button, then loads the user's profile with
 * getNet. Selection state lives in num_q and vip_id, and the profile fields user_money and
 * is_pay_password are read only when buy is tapped. getNet runs again from onRestart, so the
 * profile data is reloaded whenever the screen returns to view.
 */
package com.zaltetia.yx.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.MyInfoBean
import com.zaltetia.yx.bean.VipBeanX
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.VipBuyContract
import com.zaltetia.yx.mvp.presenter.VipBuyPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils
import com.zaltetia.yx.util.XImage
import kotlinx.android.synthetic.main.activity_vip_buy.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class VipBuyActivity : BaseActivity(), VipBuyContract.View {
    /**
     * Created on first access; the init block below makes that happen during construction so the
     * presenter is attached before any callback.
     */
    private val mPresenter: VipBuyPresenter by lazy { VipBuyPresenter(this) }
     /**
      * Package list from setData; the tile clicks read indexes 0 to 2 of it.
      */
     var lsit= arrayListOf<VipBeanX>()
    /**
     * Amount passed on as real_pay_amount; it starts at "0" until setData or a tile click picks a
     * package.
     */
    var num_q = "0"
    var is_pay_password = ""
     var real_pay_amount = ""
    var user_money = ""
    var vip_id=""

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info : ArrayList<VipBeanX>) {
       lsit=info
        // A list of any other size still replaces lsit but leaves the tiles, num_q and vip_id
        // unchanged.
        if(info.size==3){
            num_q = lsit[0].money
            vip_id=lsit[0].id
            price11.text="¥"+info[0].money
            price14.text=info[0].name
            price22.text="¥"+info[1].money
            price24.text=info[1].name
            price33.text="¥"+info[2].money
            price34.text=info[2].name
        }
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "会员"
    }

    override fun initData() {
        price1.onClick {
            num_q = lsit[0].money
            vip_id=lsit[0].id
            // One tile is styled as selected and the other two as unselected, so the highlight
            // always matches num_q and vip_id.
            setState(price1, price11, price14, 1)
            setState(price2, price22, price24, 0)
            setState(price3, price33, price34, 0)
        }
        price2.onClick {
            num_q = lsit[1].money
            vip_id=lsit[1].id
            setState(price1, price11, price14, 0)
            setState(price2, price22, price24, 1)
            setState(price3, price33, price34, 0)
        }
        price3.onClick {
            num_q = lsit[2].money
            vip_id=lsit[2].id
            setState(price1, price11, price14, 0)
            setState(price2, price22, price24, 0)
            setState(price3, price33, price34, 1)
        }
        buy.onClick {
            // Extras take the field values at tap time, so they reflect whichever of setData, the
            // clicks and getNet have already run.
            startActivity<VipPayActivity>(
                    "user_money" to user_money,
                    "vip_id" to vip_id,
                    "real_pay_amount" to num_q,
                    "is_pay_password" to is_pay_password
            )
        }
        getNet()
    }

    override fun onRestart() {
        super.onRestart()
        getNet()
    }

    private fun getNet() {
        OkGo.post<BaseResponse<MyInfoBean>>(StringUrlUtils.addString("Api/User/user_center"))
                .tag(this)
                .params(HttpParams().apply {
                    put("token", LoginUtils.getUser()?.token)
                })
                .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(this) {
                    override fun onSuccess(response: BaseResponse<MyInfoBean>?) {
                        // A null response or null data ends the callback without changing any
                        // view.
                        val info = response?.data ?: return
                        // Any exception while reading the pay-password flag is swallowed, so the
                        // rest of the profile update still runs.
                        try {
                            is_pay_password = info.is_pay_password
                        } catch (e: Exception) {
                        }

                        user_money = info.user_money
                        name.text = info.nickname
                        if (info.rank_time.isNullOrBlank()) {
                            time.visibility = View.GONE
                        } else {
                            time.visibility = View.VISIBLE
                            time.text = "到期:${info.rank_time}"
                        }
                        XImage.headImage(head, info.head_pic, 1)
                        // The VIP badge shows only for rank_id "2" (as on the Me and promotion
                        // tabs); any other value, including null, hides it.
                        if (info.rank_id == "2") {
                            vip_state.visibility = View.VISIBLE
                        } else {
                            vip_state.visibility = View.GONE
                        }

                    }
                })
    }

    /**
     * A state of 0 gives the unselected background and light text; any other value gives the
     * selected look.
     */
    private fun setState(linearLayout: LinearLayout, moneyView: TextView, nameView: TextView, state: Int) {
        if (state == 0) {
            linearLayout.setBackgroundResource(R.drawable.bg_5yl)
            moneyView.textColor = Color.parseColor("#FBEEE0")
            nameView.textColor = Color.parseColor("#FBEEE0")
        } else {
            linearLayout.setBackgroundResource(R.drawable.bg_5y2l)
            moneyView.textColor = Color.parseColor("#C2894A")
            nameView.textColor = Color.parseColor("#C2894A")
        }
    }

    override fun start() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // The presenter posts the token to the package endpoint and delivers the result to
        // setData.
        mPresenter.getData("/Api/User/membership_package", params)

    }

    override fun layoutId(): Int = R.layout.activity_vip_buy

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in init.
        mPresenter.detachView()
    }
}
