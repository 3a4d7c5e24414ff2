/*
 * Lets the user pay a fixed amount from their account balance, with WeChat or with Alipay, and
 * then closes or moves on to the success screen. start() fetches the user's balance and whether a
 * pay password is set. The selection icons set pay_type, and the pay button sends it to the
 * presenter together with the token. The view callbacks take it from there: setData starts Alipay
 * with an order string, setData2 starts WeChat, and setData3 opens the success screen. Alipay's
 * outcome is read in mHandler, and a WeChat completion comes in as an EventBus event with code 26.
 */
package com.zaltetia.yx.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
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
import com.zaltetia.yx.mvp.contract.PayDsContract
import com.zaltetia.yx.mvp.presenter.PayDsPresenter
import com.zaltetia.yx.ui.activity.me.PayPwdActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PayResult
import com.zaltetia.yx.util.PaymentUtil
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.StringUrlUtils
import com.zaltetia.yx.util.eventBus.Event
import com.zaltetia.yx.util.paydialog.DialogWidget
import com.zaltetia.yx.util.paydialog.PayPasswordView
import kotlinx.android.synthetic.main.activity_pay_ds2.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class PayDsActivity2 : BaseActivity(), PayDsContract.View {

    override fun useEventBus(): Boolean {
        return true
    }

    override fun layoutId(): Int {
        return R.layout.activity_pay_ds2
    }

    override fun setData(info: String) {
        // mHandler is passed along so the payment outcome can come back as a Message;
        // handleMessage only reacts to messages whose what equals SDK_PAY_FLAG.
        PaymentUtil.payAlipay(this@PayDsActivity2, info, mHandler)
    }

    override fun setData3(info: String) {
        // Finishing after opening the success screen keeps Back from returning to a page that has
        // already been paid.
        toast(info)
        startActivity<PayScuessActivity>()
        finish()
    }

    override fun setData2(info: WxPayBean) {
        val iwxapi = WXAPIFactory.createWXAPI(this@PayDsActivity2, "WX_APP_ID_PLACEHOLDER", true)
        // The value 26 stored under statePay is the same code that onEvent waits for before it
        // closes this screen.
        PreferenceUtils.putInt("statePay", 26)
        PaymentUtil.payWxPayment(iwxapi, info)
    }

    private
    /**
     * This is the Message.what value that handleMessage accepts; it ignores any other value.
     */
    val SDK_PAY_FLAG = 1
    lateinit var real_pay_amount: String
    /**
     * The codes are "1" for Alipay, "2" for WeChat and "3" for balance, as the click handlers in
     * initData set them, and the value is sent as the pay_type parameter.
     */
    lateinit var pay_type: String
    private val mPresenter by lazy { PayDsPresenter(this) }
    /**
     * Balance payment is selected by default with an amount of 88, and initData shows that amount
     * in the total line.
     */
    init {
        mPresenter.attachView(this)
        pay_type = "3"
        real_pay_amount = "88"
    }
    private var mDialogWidget: DialogWidget? = null

    /**
     * The value "1" means a pay password exists; it stays empty until getNet succeeds, so until
     * then the balance option sends the user to set one.
     */
    var is_pay_password: String = ""
    var user_money: String = ""

    private val mHandler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // obj is read as a string map, which PayResult turns into a result text and a
                // status code.
                val payResult = PayResult(msg.obj as MutableMap<String, String>)
                val result = payResult.getResult()
                var resultStatus = payResult.getResultStatus()
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(this@PayDsActivity2, "支付成功", Toast.LENGTH_SHORT).show()
                    // On 9000 the screen closes; on 8000 or any failure it stays open so the user
                    // can try again.
                    finish()
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 判断resultStatus 为“8000”则代表支付结果确认中
                    Toast.makeText(this@PayDsActivity2, "支付结果确认中", Toast.LENGTH_SHORT).show()

                } else {
                    // 其他值判断为支付失败
                    Toast.makeText(this@PayDsActivity2, "支付失败", Toast.LENGTH_SHORT).show()

                }
            }
        }
    }

    override fun initView() {
        iv_back.onClick {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // With the default amount this reads 总计:¥88.
        price23.text = "总计:¥" + real_pay_amount
        // Each click marks one icon selected and the other two unselected, so exactly one method
        // shows as chosen.
        ivye.onClick {
            pay_type = "3"
            setCheck(ivye, 1)
            setCheck(ivwx, 0)
            setCheck(ivali, 0)
        }
        ivwx.onClick {
            setCheck(ivye, 0)
            setCheck(ivwx, 1)
            setCheck(ivali, 0)
            pay_type = "2"
        }
        ivali.onClick {
            setCheck(ivye, 0)
            setCheck(ivwx, 0)
            setCheck(ivali, 1)
            pay_type = "1"
        }
    }

    private fun setCheck(ivye: ImageView?, i: Int) {
        // A value of 0 shows the unselected icon, and any other value shows the selected one.
        when (i) {
            0 -> {
                ivye!!.setImageResource(R.mipmap.icon_select1)
            }
            else -> {
                ivye!!.setImageResource(R.mipmap.icon_select)
            }
        }
    }


    override fun start() {
        getNet()


        btn.onClick {
            // A pay_type outside "1" to "3" makes the button do nothing.
            when (pay_type) {
                "1" -> {
                    orderPay1("")
                }
                "2" -> {
                    orderPay2()
                }
                "3" -> {
                    if (is_pay_password == "1") {

                        // Both strings are compared as numbers: a balance of "100.5" against "88"
                        // opens the password dialog, while "50" shows the insufficient-balance
                        // toast.
                        if (user_money.toDouble() >= real_pay_amount.toDouble()) {
                            mDialogWidget = DialogWidget(this@PayDsActivity2, decorViewDialog)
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

    private
    /**
     * A new password view and listener are built on every read, so each dialog gets its own
     * callback.
     */
    val decorViewDialog: View
        get() {
            val payView = PayPasswordView.getInstance("", this@PayDsActivity2, object : PayPasswordView.OnPayListener {

                override fun onSurePay(pay_password: String) {
                    // The dialog is cleared before the request goes out, so the next click builds
                    // a fresh one, and a blank password is left out of the parameters.
                    mDialogWidget?.dismiss()
                    mDialogWidget = null
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("pay_type", pay_type)
                    if (!pay_password.isBlank())
                        params.put("pay_password", pay_password)

                    mPresenter.getData3("Api/UserShare/payPromoterBag", params)
                }

                override fun onCancelPay() {
                    mDialogWidget?.dismiss()
                    mDialogWidget = null
                }
            })

            return payView.view
        }

    private fun orderPay1(pay_password: String?) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("pay_type", pay_type)
        // The only caller passes "", so the Alipay request never includes pay_password.
        if (pay_password != null)
            if (!pay_password.isBlank())
                params.put("pay_password", pay_password)
        mPresenter.getData("Api/UserShare/payPromoterBag", params)
    }

    private fun orderPay2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("pay_type", pay_type)
        // The WeChat request needs no password, only the token and the method.
        mPresenter.getData2("Api/UserShare/payPromoterBag", params)
    }

    private fun getNet() {

        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // tag(this) labels the request with this activity, so it can be found or cancelled by that
        // tag.
        OkGo.post<BaseResponse<MyInfoBean>>(StringUrlUtils.addString("Api/User/user_center")).tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(this@PayDsActivity2) {
                    override fun onSuccess(response: BaseResponse<MyInfoBean>?) {

                        response?.apply {
                            data?.apply {
                                // The balance is copied as a string for the check at the pay
                                // button, and if copying the password flag throws, the flag keeps
                                // its previous value.
                                this@PayDsActivity2.user_money = this.user_money!!
                                try {
                                    this@PayDsActivity2.is_pay_password = this.is_pay_password
                                } catch (e: Exception) {
                                }
                                // A balance of 100 is shown as （¥:100）.
                                tv_ye.text = "（¥:" + this@PayDsActivity2.user_money + "）"
                            }
                        }

                    }
                })
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Only code 26, the value set before WeChat launches, closes the screen.
        if (messageEvent.code == 26) {
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after the base teardown, so it stops holding this view.
        mPresenter.detachView()
    }
}
