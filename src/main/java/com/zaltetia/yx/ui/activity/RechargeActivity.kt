/*
 * Runs a recharge screen where the user picks a payment way, enters an amount cut to two decimals,
 * and submits it through RechargePresenter. The view callbacks setData and setData2 receive an
 * order string for PaymentUtil.payAlipay or a WxPayBean for PaymentUtil.payWxPayment. Results of
 * payAlipay are reported through mHandler. For WeChat, "statePay" is set to 28 first, and an
 * EventBus event with code 28 closes the screen. The presenter is attached at construction and
 * detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import com.lzy.okgo.model.HttpParams
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.WxPayBean
import com.zaltetia.yx.mvp.contract.RechargeContract
import com.zaltetia.yx.mvp.presenter.RechargePresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PayResult
import com.zaltetia.yx.util.PaymentUtil
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.eventBus.Event
import kotlinx.android.synthetic.main.activity_recharge.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class RechargeActivity : BaseActivity(), RechargeContract.View {

    /**
     * Returning true opts the screen into EventBus, so onEvent can receive events.
     */
    override fun useEventBus(): Boolean {
          return true
      }

    private val mPresenter: RechargePresenter by lazy {
        RechargePresenter(this)
    }

    override fun setData(info: String) {

        PaymentUtil.payAlipay(this, info, mHandler)
    }

    /**
     * Before handing the bean to payWxPayment, it writes 28 under "statePay", the same number
     * onEvent checks to finish.
     */
    override fun setData2(info: WxPayBean) {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        PreferenceUtils.putInt("statePay", 28)
        PaymentUtil.payWxPayment(api, info)
    }

    override fun start() {
    }

    override fun layoutId(): Int = R.layout.activity_recharge

    //1:支付宝 2 微信
    var pay_way = 1

    /**
     * This first read of the lazy property creates the presenter during construction and attaches
     * this view, before any click can reach it.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Passed to payAlipay and reads msg.obj as a string map wrapped in PayResult. Messages whose
     * what is not 1 are ignored.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        private val SDK_PAY_FLAG = 1
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult =
                        PayResult(
                            msg.obj as MutableMap<String, String>
                        )
                    val resultInfo = payResult.getResult()// 同步返回需要验证的信息

                    val resultStatus = payResult.getResultStatus()
                    // A status of "9000" shows a success toast and closes the screen, "8000" only
                    // shows a pending toast, and any other value, null included, shows a failure
                    // toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        val toast = Toast.makeText(this@RechargeActivity, "支付成功", Toast.LENGTH_SHORT)
                        toast.show()
                        finish()
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        val toast = Toast.makeText(this@RechargeActivity, "支付结果确认中", Toast.LENGTH_SHORT)
                        toast.show()
                    } else {
                        val toast = Toast.makeText(this@RechargeActivity, "支付失败", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread, and any event code other than 28 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        if (messageEvent.code == 28) {
            finish()
        }
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "充值"
    }


    /**
     * Each of the two option clicks sets pay_way and swaps the two check images, so exactly one
     * option looks selected.
     */
    override fun initData() {
        xg.onClick {
            pay_way = 1
            zfb.setImageResource(R.mipmap.icon_select)
            wx_iange.setImageResource(R.mipmap.icon_select1)
        }

        wx.onClick {
            pay_way = 2
            zfb.setImageResource(R.mipmap.icon_select1)
            wx_iange.setImageResource(R.mipmap.icon_select)
        }

        pay_price.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // 限制最多两位小数
            override fun afterTextChanged(editable: Editable?) {

                val s = editable.toString().trim()
                val index = s.indexOf('.')
                if (index < 0) {

                    return
                }
                val length = s.length
                // Example: "12.345" has its dot at 2, and 6-2-1 = 3 > 2, so the character at index
                // 5 is deleted, leaving "12.34". The edit fires the watcher again, which stops
                // once two digits remain.
                if (length - index - 1 > 2 && editable != null)
                    editable.delete(index + 3, index + 4)
            }
        })

        // Only a blank amount is rejected. The token may be null when no user is stored. Way 1
        // calls getData and any other way calls getData2, both on the same path with pay_code set.
        commit.onClick {
            val s = pay_price.text.toString()
            if (s.isBlank()) {

                Toast.makeText(this@RechargeActivity, "充值金额不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("recharge_money", s)
            params.put("pay_code", pay_way)
            if (pay_way == 1)
                mPresenter.getData("Api/User/recharge", params)
            else
                mPresenter.getData2("Api/User/recharge", params)
        }
    }

    /**
     * Detaching here pairs with the attach in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
