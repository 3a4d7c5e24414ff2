/*
 * Lets the user enter a reward amount for the orders passed in the "ids" extra and pay it by
 * balance, WeChat or Alipay, always through the "/Api/Order/reward_ranger" endpoint. Tapping one
 * of the three icons sets pay_type, which the button reads to pick a path. The presenter calls
 * back with setData for an Alipay order string, setData2 for a WeChat bean, or setData3 with a
 * message after a balance payment. Balance payment relies on user_money and is_pay_password, which
 * getNet loads at start and on each onRestart.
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

import kotlinx.android.synthetic.main.activity_pay_ds.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class PayDsActivity3 : BaseActivity() , PayDsContract.View {

    private var mDialogWidget: DialogWidget? = null
    /**
     * handleMessage only acts on messages whose what equals this value; payAlipay is handed
     * mHandler so the Alipay result comes back here.
     */
    private val SDK_PAY_FLAG = 1


    /*********************************支付宝支付 */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is cast unchecked to a string map, and PayResult reads result and
                    // resultStatus from it.
                    val payResult =
                        PayResult(msg.obj as MutableMap<String, String>)// 支付宝返回此次支付结果及加签，<span style="color:#CC0000;">  建议商户依赖异步通知 </span>
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // "9000" shows success and closes the screen, while "8000" only reports that
                    // the result is being confirmed and keeps it open. Any other status, null
                    // included, counts as a failure; TextUtils.equals accepts null.
                    if(TextUtils.equals(resultStatus, "9000")){
                        Toast.makeText(this@PayDsActivity3, "支付成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }else if(TextUtils.equals(resultStatus,"8000")){
                        Toast.makeText(this@PayDsActivity3, "支付结果确认中", Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(this@PayDsActivity3, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }

                else -> {
                }
            }
        }
    }

    private val mPresenter by lazy { PayDsPresenter(this) }

    /**
     * The init block runs at construction, which forces the lazy presenter to be built and
     * attached before any lifecycle callback; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {
        /*****************************支付宝支付 */
        // 开启支付宝支付
        PaymentUtil.payAlipay(this@PayDsActivity3,info,mHandler)
    }
    /**
     * Result of a balance payment: the server message is shown and the screen closes.
     */
    override fun setData3(info: String) {
        Toast.makeText(this@PayDsActivity3, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun setData2(info: WxPayBean) {
        /*********************微信支付*/
        val wxapi = WXAPIFactory.createWXAPI(
            this@PayDsActivity3,
            "YOUR_WX_APP_ID",
            true
        ) // 初始化微信api
        // The stored 29 is the same number that onEvent treats as the signal to close this screen.
        PreferenceUtils.putInt("statePay", 29)
        PaymentUtil.payWxPayment(wxapi,info)
    }

    override fun initView() {
        iv_back.onClick {
            finish()
        }
    }

    /**
     * Codes: "3" balance, "2" WeChat, "1" Alipay; balance applies until another icon is tapped.
     */
    var pay_type="3"
    var real_pay_amount=""

    var ids=""
    /**
     * user_money and is_pay_password stay empty until getNet succeeds.
     */
    var is_pay_password = ""
    var user_money=""

    override fun initData() {
        // The !! throws if the activity is started without the "ids" extra.
        ids=intent.getStringExtra("ids")!!
        ivye.onClick {
            //余额支付
            pay_type="3"
            setCheck(ivye, 1)
            setCheck(ivwx, 0)
            setCheck(ivali, 0)
        }

        ivwx.onClick {
            setCheck(ivye, 0)
            setCheck(ivwx, 1)
            setCheck(ivali, 0)
            //微信支付
            pay_type="2"
        }

        ivali.onClick {
            setCheck(ivye, 0)
            setCheck(ivwx, 0)
            setCheck(ivali, 1)
            //阿里支付
            pay_type="1"
        }
    }

    /**
     * 0 shows the unselected icon and any other value the selected one; despite its name, the
     * parameter can be any of the three icons.
     */
    private fun setCheck(ivye: ImageView, i: Int) {
        if (i==0)
            ivye.setImageResource(R.mipmap.icon_select1)
        else
            ivye.setImageResource(R.mipmap.icon_select)
    }

    override fun start() {
        getNet()
        btn.onClick {
            // The amount is raw field text: blank is rejected first, then text that does not parse
            // counts as 0.0. So "abc" and "0.00" are both refused, while "5" passes.
            real_pay_amount= price23.text.toString()
            if (real_pay_amount.isBlank()) {
                Toast.makeText(this@PayDsActivity3, "打赏金额不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if((real_pay_amount.toDoubleOrNull() ?: 0.0)<=0){
                Toast.makeText(this@PayDsActivity3, "打赏金额不能为0", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            when(pay_type){
                "1"->{

                    orderPay1("")

                }"2"->{

                    orderPay2()

                }"3"->{
                // The password dialog opens only when a pay password is set ("1") and the balance
                // covers the amount. For example, user_money "10.5" with amount "10" opens it;
                // otherwise a toast is shown or the user is sent to set a password.
                if (is_pay_password == "1") {
                    if (user_money.toDouble() >= real_pay_amount.toDouble()) {
                        mDialogWidget = DialogWidget(this@PayDsActivity3, getDecorViewDialog())
                        mDialogWidget?.show()
                    } else {
                        Toast.makeText(this@PayDsActivity3, "余额不足", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@PayDsActivity3, "请先设置支付密码", Toast.LENGTH_SHORT).show()
                    startActivity<PayPwdActivity>()
                }
                }
            }
        }
    }

    /**
     * With ThreadMode.MAIN, events arrive on the main thread; only code 29 is handled, and every
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        when (messageEvent.code) {
            29 -> {
                finish()
            }
        }
    }

    private fun getDecorViewDialog(): View {
        val passwordView: PayPasswordView

        // Confirming sends the same parameters as the other paths plus the entered password,
        // through getData3. Both buttons clear mDialogWidget, so the next press builds a fresh
        // dialog.
        passwordView = PayPasswordView.getInstance("", this, object : PayPasswordView.OnPayListener {
            override fun onSurePay(pay_password: String) {
                mDialogWidget?.dismiss()
                mDialogWidget = null
                val userToken = "/Api/Order/reward_ranger"
                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("order_id", ids)
                params.put("pay_type", pay_type)
                params.put("amount", real_pay_amount)
                if (pay_password.isNotBlank())
                    params.put("pay_password", pay_password)
                mPresenter.getData3(userToken, params)
            }

            override fun onCancelPay() {
                mDialogWidget?.dismiss()
                mDialogWidget = null
            }
        })

        return passwordView.view
    }
    /**
     * Only ever called with "", so the Alipay request never carries pay_password; its answer
     * arrives in setData.
     */
    private fun orderPay1(pay_password: String) {
        val userToken = "/Api/Order/reward_ranger"
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_id", ids)
        params.put("pay_type", pay_type)
        params.put("amount", real_pay_amount)
        if (pay_password.isNotBlank())
            params.put("pay_password", pay_password)
        mPresenter.getData(userToken, params)
    }
    /**
     * WeChat request without a password; the presenter answers through setData2.
     */
    private fun orderPay2() {
        val userToken = "/Api/Order/reward_ranger"
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_id", ids)
        params.put("pay_type", pay_type)
        params.put("amount", real_pay_amount)
        mPresenter.getData2(userToken, params)
    }

    override fun layoutId(): Int {
        return R.layout.activity_pay_ds
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Reloads balance and password state when the user returns, e.g. from PayPwdActivity, so the
     * balance check uses fresh values.
     */
    override fun onRestart() {
        super.onRestart()
        getNet()
    }

    private fun getNet() {
        // Unlike the reward calls, which pass a path to the presenter, this request builds its URL
        // with StringUrlUtils.addString and posts directly through OkGo.
        val userToken = StringUrlUtils.addString("Api/User/user_center")
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // Tagging with the activity lets OkGo cancel this request by tag.
        OkGo.post<BaseResponse<MyInfoBean>>(userToken)
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(this) {
                override fun onSuccess(re: BaseResponse<MyInfoBean>?) {
                    re?.run {
                        data?.run {
                            this@PayDsActivity3.user_money = this.user_money
                            // If this assignment throws, the exception is swallowed and the
                            // previous is_pay_password value stays.
                            try {
                                this@PayDsActivity3.is_pay_password=this.is_pay_password
                            } catch (e: Exception) {
                            }
                            // The balance label shows the value exactly as the server sent it.
                            tv_ye.text = "（¥:${this@PayDsActivity3.user_money}）"
                        }
                    }
                }
            })
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
