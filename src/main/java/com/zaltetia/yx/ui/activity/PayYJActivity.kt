/*
 * Screen that pays for the order named by the "order_sn" extra from the account balance (pay_type
 * "3"), WeChat (pay_type "2") or Alipay (pay_type "1"). Every route posts to "/Api/Task/pay_task"
 * through PayYJPresenter, using getData, getData2 or getData3, and the presenter answers through
 * setData, setData2 or setData3. Alipay results come back through mHandler, and WeChat completion
 * comes back as an EventBus Event with code 26. The balance route needs user_money and the
 * password flag that getNet loads on start and restart. Each success path posts Event(12132),
 * opens a success screen and finishes.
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
import com.zaltetia.yx.mvp.contract.PayYJContract
import com.zaltetia.yx.mvp.presenter.PayYJPresenter
import com.zaltetia.yx.ui.activity.me.PayPwdActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PayResult
import com.zaltetia.yx.util.PaymentUtil
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.StringUrlUtils
import com.zaltetia.yx.util.eventBus.Event
import com.zaltetia.yx.util.paydialog.DialogWidget
import com.zaltetia.yx.util.paydialog.PayPasswordView

import kotlinx.android.synthetic.main.activity_pay_y_j.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class PayYJActivity() : BaseActivity(), PayYJContract.View {
    private val SDK_PAY_FLAG = 1
    private var mDialogWidget: DialogWidget? = null

    /**
     * Handed to PaymentUtil.payAlipay in setData; only messages whose what equals SDK_PAY_FLAG are
     * read, and their obj is cast to a String map to build a PayResult.
     */
    private val mHandler = object : Handler() {

        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult = PayResult(msg.obj as MutableMap<String, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // "9000" takes the success path, and "8000" only shows a pending toast and
                    // leaves the screen open. Any other status, including null, counts as failure,
                    // because TextUtils.equals accepts null.
                    when {
                        TextUtils.equals(resultStatus, "9000") -> {
                            Toast.makeText(this@PayYJActivity, "支付成功", Toast.LENGTH_SHORT).show()
                            EventBus.getDefault().post(Event(12132))
                            startActivity<PayScuessActivity>()
                            finish()
                        }
                        TextUtils.equals(resultStatus, "8000") -> Toast.makeText(this@PayYJActivity, "支付结果确认中", Toast.LENGTH_SHORT).show()
                        else -> Toast.makeText(this@PayYJActivity, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private val mPresenter by lazy { PayYJPresenter(this) }

    /**
     * Runs during construction and touches the lazy presenter declared above, so the presenter is
     * created and attached before any lifecycle callback uses it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {
        PaymentUtil.payAlipay(this, info, mHandler)
    }

    /**
     * Balance-payment result from getData3: shows the server message, then opens
     * PayScuessActivity11 rather than PayScuessActivity.
     */
    override fun setData3(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(Event(12132))
        startActivity<PayScuessActivity11>()
        finish()
    }

    /**
     * Only code 26 is handled, which is the value setData2 stores under "statePay". The success
     * screen is started before Event(12132) is posted, the reverse of the Alipay order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        if (messageEvent.code == 26) {
            startActivity<PayScuessActivity>()
            EventBus.getDefault().post(Event(12132))
            finish()
        }
    }

    /**
     * The preference is written before the WeChat request is sent, so it is already set when
     * payment returns.
     */
    override fun setData2(info: WxPayBean) {
        val msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        PreferenceUtils.putInt("statePay", 26)

        PaymentUtil.payWxPayment(msgApi, info)
    }

    override fun layoutId(): Int {
        return R.layout.activity_pay_y_j
    }

    override fun initView() {
        iv_back.onClick {
            finish()
        }
    }

    /**
     * Defaults to "3", so tapping btn without choosing a method takes the balance route.
     */
    var pay_type = "3"
    var real_pay_amount = ""
    var order_sn = ""
    private var is_pay_password = ""
    var user_money = ""

    override fun initData() {
        // Both extras are required; if either is missing, the !! throws a NullPointerException
        // before any view is set up.
        order_sn = intent.getStringExtra("order_sn")!!
        real_pay_amount = intent.getStringExtra("price")!!
        price23.text = "总计:¥$real_pay_amount"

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

    /**
     * A value of 0 shows the unselected icon, and any other value shows the selected one. The
     * parameter named ivye is whichever view is passed in.
     */
    private fun setCheck(ivye: ImageView, i: Int) {
        if (i == 0) {
            ivye.setImageResource(R.mipmap.icon_select1)
        } else {
            ivye.setImageResource(R.mipmap.icon_select)
        }
    }

    override fun start() {
        getNet()
        btn.onClick {
            when (pay_type) {
                "1" -> orderPay1("")
                "2" -> orderPay2()
                "3" -> when {
                    // Both strings are parsed as doubles, so user_money must already hold getNet's
                    // value. For example, "50.00" against "30" opens the password dialog, while
                    // "20" against "30" shows the insufficient-balance toast. Any flag other than
                    // "1" sends the user to PayPwdActivity.
                    is_pay_password() == "1" -> when {
                        user_money.toDouble()>=real_pay_amount.toDouble() -> {
                            mDialogWidget = DialogWidget(this@PayYJActivity, getDecorViewDialog())
                            mDialogWidget?.show()
                        }
                        else ->{
                            Toast.makeText(this@PayYJActivity, "余额不足", Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {
                        Toast.makeText(this@PayYJActivity, "请先设置支付密码", Toast.LENGTH_SHORT).show()
                        startActivity<PayPwdActivity>()
                    }
                }


            }
        }
    }

    private fun getDecorViewDialog(): View {
        // The dialog is dismissed and cleared before the request is sent, so a second tap on btn
        // builds a fresh dialog. A blank password is left out of the params.
        val payPasswordView = PayPasswordView.getInstance("", this, object : PayPasswordView.OnPayListener {

            override fun onSurePay(pay_password: String) {
                mDialogWidget?.dismiss()
                mDialogWidget = null
                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("order_sn", order_sn)
                params.put("pay_type", pay_type)
                if (!pay_password.isNullOrBlank()) {
                    params.put("pay_password", pay_password)
                }
                mPresenter.getData3("/Api/Task/pay_task", params)

            }

            override fun onCancelPay() {
                mDialogWidget?.dismiss()
                mDialogWidget = null
            }
        })
        return payPasswordView.view
    }


    /**
     * The Alipay route passes "", so the pay_password branch is skipped there. The response
     * reaches setData, which launches Alipay.
     */
    private fun orderPay1(str: String?) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_sn", order_sn)
        params.put("pay_type", pay_type)

        if (!str.isNullOrBlank()) {
            params.put("pay_password", str)
        }
        mPresenter.getData("/Api/Task/pay_task", params)
    }

    /**
     * The server reply arrives in setData2 as a WxPayBean.
     */
    private fun orderPay2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_sn", order_sn)
        params.put("pay_type", pay_type)
        mPresenter.getData2("/Api/Task/pay_task", params)
    }

    /**
     * Returns the flag written by set_pay_password; it stays "" until getNet succeeds.
     */
    fun is_pay_password(): String {
        return is_pay_password
    }

    fun set_pay_password(is_pay_password: String) {
        this.is_pay_password = is_pay_password
    }

    /**
     * Reloads the balance and password flag after another screen, such as PayPwdActivity, has been
     * in front.
     */
    override fun onRestart() {
        super.onRestart()
        getNet()
    }

    private fun getNet() {
        val param = HttpParams()
        param.put("token", LoginUtils.getUser()?.token)
        OkGo.post<BaseResponse<MyInfoBean>>(StringUrlUtils.addString("Api/User/user_center")).tag(this)
                .params(param)
                .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(this) {
                    // A null response or null data leaves user_money and the label unchanged.
                    override fun onSuccess(response: BaseResponse<MyInfoBean>?) {
                        val info = response?.data
                        info?.apply {
                            this@PayYJActivity.user_money = info.user_money
                            // Any exception while storing the flag is swallowed, which keeps the
                            // previous value. The balance label is still updated afterwards.
                            try {
                                set_pay_password(info.is_pay_password)
                            } catch (e: Exception) {

                            }
                            tv_ye.text = "（¥:${this@PayYJActivity.user_money}）"
                        }
                    }
                })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super mirrors the attach done in init.
        mPresenter.detachView()
    }

    override fun useEventBus(): Boolean {
        return true
    }
}
