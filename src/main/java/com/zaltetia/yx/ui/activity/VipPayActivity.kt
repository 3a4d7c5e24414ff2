/*
 * Sells a VIP membership through one of three payment routes: Alipay, WeChat or account balance.
 * Tapping the llye, llwx or llali rows sets pay_type and swaps the selection icons, and tapping
 * btn branches on pay_type. Every route posts vip_id, pay_code and the user token to
 * Api/User/buy_members, each through a different presenter call. The matching setData, setData2 or
 * setData3 view callback then opens Alipay, opens WeChat, or shows a toast and closes. The intent
 * extras read in initData supply the amount, balance and password flag that the btn handler
 * checks.
 */
package com.zaltetia.yx.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.lzy.okgo.model.HttpParams
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.WxPayBean
import com.zaltetia.yx.mvp.contract.VipPayContract
import com.zaltetia.yx.mvp.presenter.VipPayPresenter
import com.zaltetia.yx.ui.activity.me.PayPwdActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PayResult
import com.zaltetia.yx.util.PaymentUtil
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.eventBus.Event
import com.zaltetia.yx.util.paydialog.DialogWidget
import com.zaltetia.yx.util.paydialog.PayPasswordView

import kotlinx.android.synthetic.main.activity_vip_pay.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class VipPayActivity : BaseActivity(), VipPayContract.View {
    private var mDialogWidget: DialogWidget? = null
    private val SDK_PAY_FLAG = 1
    /**
     * Handles the Alipay outcome: setData passes this handler to PaymentUtil.payAlipay, and only
     * messages whose what equals SDK_PAY_FLAG are read.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj must be a map of strings, otherwise this unchecked cast throws
                    // ClassCastException.
                    val payResult = PayResult(msg.obj as MutableMap<String, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(
                            this@VipPayActivity, "支付成功",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Only status 9000 closes the screen; the pending and failure branches
                        // leave it open so the user can retry.
                        finish()
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(
                                this@VipPayActivity, "支付结果确认中",
                                Toast.LENGTH_SHORT
                            ).show()

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(
                                this@VipPayActivity, "支付失败",
                                Toast.LENGTH_SHORT
                            ).show()

                        }
                    }
                }
            }
        }
    }
    override fun layoutId(): Int = R.layout.activity_vip_pay
    /**
     * The presenter is created lazily with this activity, but the init block forces creation
     * during construction, and onDestroy detaches it.
     */
    private val mPresenter by lazy { VipPayPresenter(this) }
    init {
        mPresenter.attachView(this)
    }
    /**
     * Starts the Alipay client with the returned order info; the outcome arrives later in
     * mHandler.
     */
    override fun setData(info: String) {
        PaymentUtil.payAlipay(this, info, mHandler)
    }

    /**
     * Shows the server message as a toast and closes the screen without checking whether the
     * balance purchase succeeded.
     */
    override fun setData3(info: String) {
        Toast.makeText(
            this, info,
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

    override fun useEventBus(): Boolean = true


    /**
     * Runs on the main thread because it calls finish; code 27 matches the value setData2 stores
     * under statePay before launching WeChat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        when (messageEvent.code) {
            27 -> {
                finish()
            }
        }
    }

    override fun setData2(info: WxPayBean) {
        val msgApi = WXAPIFactory.createWXAPI(
            this,
            "WX_APP_ID_PLACEHOLDER",   //微信支付AppID
            true
        )
        // Stores 27 under statePay before WeChat opens, so other code can read which flow started
        // the payment.
        PreferenceUtils.putInt("statePay", 27)
        PaymentUtil.payWxPayment(msgApi, info)
    }

    var real_pay_amount = "0"
    var is_pay_password = "0"
    var user_money = "0"
    var vip_id = "0"
    override fun initView() {
        iv_back.onClick {
            finish()
        }
    }

    override fun initData() {
        // Each extra is force-unwrapped, so a missing key throws NullPointerException when the
        // screen opens.
        real_pay_amount = intent.getStringExtra("real_pay_amount")!!
        vip_id = intent.getStringExtra("vip_id")!!
        user_money = intent.getStringExtra("user_money")!!
        is_pay_password = intent.getStringExtra("is_pay_password")!!

        price.text = "¥$real_pay_amount"
        tv_ye.text = "（¥:$user_money）"
    }

    /**
     * Defaults to balance payment, which matches the balance row being the default selected
     * option.
     */
    var pay_type = "3"
    private fun getDecorViewDialog(): View {
        val mPPV = PayPasswordView.getInstance("", this, object :
            PayPasswordView.OnPayListener {
            // Closes and forgets the dialog, then sends the balance purchase with the entered
            // password; a blank password is left out of the request.
            override fun onSurePay(pay_password: String) {
                mDialogWidget?.dismiss()
                mDialogWidget = null
                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("vip_id", vip_id)
                params.put("pay_code", pay_type)
                if(pay_password.isNotBlank()) {
                    params.put("pay_password", pay_password)
                }
                mPresenter.getData3("Api/User/buy_members", params)
            }

            override fun onCancelPay() {
                mDialogWidget?.dismiss()
                mDialogWidget = null
            }
        })
        return mPPV.view
    }
    override fun start() {
        btn.onClick {
            when (pay_type) {
                "1" -> {
                    orderPay11("")
                }
                "2" -> {
                    orderPay12()
                }
                "3" -> {
                    if (is_pay_password == "1") {
                        // Compares the amounts as doubles. For example, a balance of "50.00"
                        // against a price of "68" gives 50.0 < 68.0, so the insufficient-balance
                        // toast shows and no dialog opens.
                        if (user_money.toDouble() >= real_pay_amount.toDouble()) {
                            mDialogWidget = DialogWidget(this@VipPayActivity, getDecorViewDialog())
                            mDialogWidget?.show()
                        } else {
                            Toast.makeText(
                                this@VipPayActivity, "余额不足",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // An is_pay_password value other than "1" means no pay password has been
                        // set, so the user is sent to PayPwdActivity instead.
                        Toast.makeText(
                            this@VipPayActivity, "请先设置支付密码",
                            Toast.LENGTH_SHORT
                        ).show()
                        startActivity<PayPwdActivity>()
                    }
                }
            }
        }
        // Each row sets pay_type and marks only its own icon with icon_select, so exactly one
        // method appears selected.
        llye.onClick {
            pay_type = "3"
            ivye.setImageResource(R.mipmap.icon_select)
            ivwx.setImageResource(R.mipmap.icon_select1)
            ivali.setImageResource(R.mipmap.icon_select1)
        }
        llwx.onClick {
            pay_type = "2"
            ivye.setImageResource(R.mipmap.icon_select1)
            ivwx.setImageResource(R.mipmap.icon_select)
            ivali.setImageResource(R.mipmap.icon_select1)
        }
        llali.onClick {
            pay_type = "1"
            ivye.setImageResource(R.mipmap.icon_select1)
            ivwx.setImageResource(R.mipmap.icon_select1)
            ivali.setImageResource(R.mipmap.icon_select)
        }
    }

    /**
     * Sends the Alipay request; pay_password is added only when s is not null or blank.
     */
    private fun orderPay11(s: String?) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("vip_id", vip_id)
        params.put("pay_code", pay_type)
        if (!s.isNullOrBlank()) {
            params.put("pay_password", s)
        }
        mPresenter.getData("Api/User/buy_members", params)
    }

    /**
     * Sends the WeChat request without a password; setData2 receives the result as a WxPayBean.
     */
    private fun orderPay12() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("vip_id", vip_id)
        params.put("pay_code", pay_type)
        mPresenter.getData2("Api/User/buy_members", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
