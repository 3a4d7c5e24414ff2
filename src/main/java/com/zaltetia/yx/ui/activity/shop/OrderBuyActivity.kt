/*
 * Confirms and pays for an order using the wallet balance, WeChat or Alipay. initView reads the
 * order number and amount from the intent and wires the three method rows so that pay_type holds
 * the choice. getNet loads the balance and the pay-password flag, and onRestart runs it again; it
 * also preselects a method. The pay button branches on pay_type: balance goes through a password
 * dialog, WeChat hands server data to PaymentUtil and waits for an EventBus event, and Alipay
 * reports back through mHandler. Each success path opens OrderBuyCheckActivity and finishes this
 * screen.
 */
package com.zaltetia.yx.ui.activity.shop

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.MyInfoBean
import com.zaltetia.yx.bean.WxPayBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.me.PayPwdActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PayResult
import com.zaltetia.yx.util.PaymentUtil
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.StringUrlUtils
import com.zaltetia.yx.util.eventBus.Event
import com.zaltetia.yx.util.paydialog.DialogWidget
import com.zaltetia.yx.util.paydialog.PayPasswordView

import kotlinx.android.synthetic.main.activity_order_buy.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 确认订单支付
 */
class OrderBuyActivity : BaseActivity() {
    /**
     * Set from the intent in initView and sent as order_sn by all three payment requests.
     */
    var order_sn = ""
    /**
     * Besides choosing the branch the pay button takes, this is sent as pay_code; getNet
     * overwrites it whenever the balance arrives.
     */
    var pay_type = "3"//1支付宝 2微信 3余额
    var real_pay_amount = "0"
    var user_money = "0"
    /**
     * Only the exact string "1" lets the balance button open the password dialog; getNet and event
     * 350 are the two places that change it.
     */
    var is_pay_password = "0"//是否设置支付密码 0：没有
    /**
     * Code 350 marks the pay password as set without waiting for a refetch. Code 25 is the same
     * number orderPay2 stores under "statePay" before starting WeChat, and receiving it moves on
     * to OrderBuyCheckActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        if (messageEvent.getCode() == 350) {
            is_pay_password = "1"
        }
        if (messageEvent.getCode() == 25) {
            startActivity<OrderBuyCheckActivity>()
            finish()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_order_buy
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {

        iv_back.onClick {
            hideKeyboard(this@OrderBuyActivity)
            finish()
        }
        // The response is handled in a callback, so its comparison with real_pay_amount reads the
        // value assigned from the intent just below.
        getNet()
        order_sn = intent.getStringExtra("order_sn")!!
        real_pay_amount = intent.getStringExtra("real_pay_amount")!!
        price.setText("¥" + real_pay_amount)
        llye.onClick {
            // The balance row can only be chosen when it covers the amount, e.g. user_money "50"
            // against real_pay_amount "68.5" only shows a toast and leaves pay_type unchanged.
            if (user_money.toDouble() >= real_pay_amount.toDouble()) {
                pay_type = "3"
                ivye.setImageResource(R.mipmap.icon_select)
                ivwx.setImageResource(R.mipmap.icon_select1)
                ivali.setImageResource(R.mipmap.icon_select1)
            } else {
                toast("余额不足")
            }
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

        btn.onClick {
            when {
                pay_type == "1" -> {
                    orderPay()
                }
                pay_type == "2" -> {
                    orderPay2()
                }
                pay_type == "3" -> {
                    // The password flag is checked before the balance, so a user without a
                    // password is sent to PayPwdActivity even when the balance is short.
                    if (is_pay_password == "1") {
                        if (user_money.toDouble() >= real_pay_amount.toDouble()) {
                            // decorViewDialog is a getter, so every press builds a new
                            // PayPasswordView and listener for the new dialog.
                            mDialogWidget = DialogWidget(this@OrderBuyActivity, decorViewDialog)
                            mDialogWidget?.show()
                        } else {
                            toast("余额不足")
                        }
                    } else {
                        toast("请先设置支付密码")
                        startActivity<PayPwdActivity>()
                    }
                }
            }
        }
    }

    override fun initData() {
    }

    override fun start() {

    }

    /**
     * Refetching here updates the balance and password flag after returning from another screen
     * such as PayPwdActivity.
     */
    override fun onRestart() {
        super.onRestart()
        getNet()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        val request = OkGo.post<String>(StringUrlUtils.addString("Api/User/user_center"))
                .tag(this)
                .params(params)
        request.execute(object : JsonCallback<BaseResponse<MyInfoBean>>(this@OrderBuyActivity) {
            override fun onSuccess(bean: BaseResponse<MyInfoBean>?) {
                if (bean != null) {
                    bean.data?.let {
                        user_money = it.user_money
                        try {
                            is_pay_password = it.is_pay_password
                        } catch (e: Exception) {
                        }
                        tv_ye.setText("（¥:" + user_money + "）")
                        // Sets the default method: balance "100" against amount "99.9" selects
                        // balance ("3"), while "50" against "99.9" falls back to WeChat ("2").
                        if (user_money.toDouble() >= real_pay_amount.toDouble()) {
                            pay_type = "3"
                            ivye.setImageResource(R.mipmap.icon_select)
                            ivwx.setImageResource(R.mipmap.icon_select1)
                            ivali.setImageResource(R.mipmap.icon_select1)
                        } else {
                            pay_type = "2"
                            ivye.setImageResource(R.mipmap.icon_select1)
                            ivwx.setImageResource(R.mipmap.icon_select)
                            ivali.setImageResource(R.mipmap.icon_select1)
                        }
                    }
                }
            }
        })
    }

    /**
     * Holds the open password dialog; both dialog callbacks dismiss it and clear the reference
     * before doing anything else.
     */
    var mDialogWidget: DialogWidget? = null
    private val decorViewDialog: View
        /**
         * Recomputed on every read, so each access creates a new PayPasswordView whose listener
         * captures this activity.
         */
        private get() = PayPasswordView.getInstance("", this, object : PayPasswordView.OnPayListener {
            override fun onSurePay(pay_password: String) {
                mDialogWidget?.dismiss()
                mDialogWidget = null
                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("order_sn", order_sn)
                // pay_type was "3" when the dialog opened, so this request carries the balance
                // code together with the entered password.
                params.put("pay_code", pay_type)
                params.put("pay_password", pay_password)
                val request = OkGo.post<String>("https://app.store.example/index.php/" + "/Api/Order/orderPay")
                        .tag(this@OrderBuyActivity)
                        .params(params)
                request.execute(object : JsonCallback<BaseResponse<List<Void>>>(this@OrderBuyActivity) {
                    override fun onSuccess(success: BaseResponse<List<Void>>?) {
                        if (success != null) {
                            // Only status 1 acts here; any other status leaves the screen open
                            // with no action in this callback.
                            if (success.status == 1) {
                                toast(success.info.toString())
                                startActivity<OrderBuyCheckActivity>()
                                finish()
                            }
                        }
                    }
                })
            }

            override fun onCancelPay() {
                mDialogWidget?.dismiss()
                mDialogWidget = null
            }
        }).view

    /**
     * Requests payment data for the WeChat route with an empty password and passes the returned
     * WxPayBean to PaymentUtil.payWxPayment. Completion is expected through the code 25 event
     * handled in onEvent rather than through this callback.
     */
    fun orderPay2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_sn", order_sn)
        params.put("pay_code", pay_type)
        params.put("pay_password", "")
        val request = OkGo.post<String>("https://app.store.example/index.php/" + "/Api/Order/orderPay")
                .tag(this)
                .params(params)
        request.execute(object : JsonCallback<BaseResponse<WxPayBean>>(this@OrderBuyActivity) {
            override fun onSuccess(bean: BaseResponse<WxPayBean>?) {
                if (bean != null) {
                    if (bean.status == 1) {
                        if (bean.data != null) {
                            val api = WXAPIFactory.createWXAPI(this@OrderBuyActivity, "YOUR_WECHAT_APP_ID", true)
                            // Written before the WeChat call so that the value 25 is already
                            // stored when payment starts.
                            PreferenceUtils.putInt("statePay", 25)
                            PaymentUtil.payWxPayment(api, bean.data)
                        }
                    }
                }
            }
        })
    }

    /**
     * mHandler reacts only to messages whose what equals this value; all others fall through to
     * the empty else branch.
     */
    private val SDK_PAY_FLAG = 1

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj must be a map of result fields, and PayResult reads resultStatus and
                    // result from it.
                    val payResult = PayResult(msg.obj as MutableMap<String?, String?>)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultInfo = payResult.result // 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        val toast = Toast.makeText(this@OrderBuyActivity, "支付成功", Toast.LENGTH_SHORT)
                        toast.show()
                        startActivity<OrderBuyCheckActivity>()
                        finish()
                    } else if (TextUtils.equals(resultStatus, "8000")) { // 判断resultStatus 为"8000"则代表支付结果确认中， // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        val toast = Toast.makeText(this@OrderBuyActivity, "支付结果确认中", Toast.LENGTH_SHORT)
                        toast.show()
                    } else { // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        val toast = Toast.makeText(this@OrderBuyActivity, "支付失败", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Requests an Alipay order string for the order and hands it to PaymentUtil.payAlipay with
     * mHandler, whose handleMessage turns the returned status into a toast and, on "9000", opens
     * OrderBuyCheckActivity.
     */
    fun orderPay() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_sn", order_sn)
        params.put("pay_code", pay_type)
        params.put("pay_password", "")
        val request = OkGo.post<String>("https://app.store.example/index.php/" + "/Api/Order/orderPay")
                .tag(this)
                .params(params)
        request.execute(object : JsonCallback<BaseResponse<String>>(this@OrderBuyActivity) {
            override fun onSuccess(success: BaseResponse<String>?) {
                if (success != null) {
                    if (success.status == 1) {
                        // A null data field ends the flow silently, with no toast and no Alipay
                        // call.
                        if (success.data != null) {
                            PaymentUtil.payAlipay(this@OrderBuyActivity, success.data!!, mHandler)
                        }
                    }
                }
            }
        })
    }
}
