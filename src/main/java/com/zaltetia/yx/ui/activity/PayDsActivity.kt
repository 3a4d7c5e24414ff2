/*
 * A tipping payment screen: the user enters an amount, picks balance, WeChat or Alipay, and the
 * activity posts a request to the same reward endpoint through PayDsPresenter. Each payment type
 * goes through its own presenter method and its own setData callback: setData passes an order
 * string to the Alipay helper along with mHandler, setData2 starts a WeChat payment, and setData3
 * shows the balance result and closes. getNet loads the user's balance and pay-password flag on
 * start and again on every restart, and the balance branch depends on both values.
 */
package com.zaltetia.yx.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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

class PayDsActivity : BaseActivity(), PayDsContract.View {


    /**
     * alipay sdk充值回调
     */
    @SuppressLint("HandlerLeak")
    private val SDK_PAY_FLAG = 1
    /**
     * Holds the password dialog while it is showing; both dialog callbacks set it to null, and
     * each balance payment builds a new one.
     */
    private var mDialogWidget: DialogWidget? = null
    /**
     * Acts only on messages whose what equals SDK_PAY_FLAG and reads obj as a string map of the
     * Alipay result.
     */
    private val mHandler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(p0: Message?) {
            if (p0!!.what == SDK_PAY_FLAG) {
                val result = PayResult(p0.obj as MutableMap<String, String>)
                result.result // 同步返回需要验证的信息


                // Only status 9000 closes the screen; every other status only shows a toast and
                // leaves the screen open.
                result.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(result.resultStatus, "9000")) {
                    Toast.makeText(this@PayDsActivity, "支付成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else if (TextUtils.equals(result.resultStatus, "8000")) {
                    Toast.makeText(this@PayDsActivity, "支付结果确认中", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@PayDsActivity, "支付失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private val mPresenter by lazy { PayDsPresenter(this) }

    init {
        // The lazy presenter is created and attached while the activity is being constructed;
        // onDestroy detaches it.
        mPresenter.attachView(this)
    }


    override fun layoutId(): Int {
        return R.layout.activity_pay_ds
    }

    override fun initView() {

        iv_back.onClick {
            finish()
        }

    }



    /**
     * Starts at "3", the same value the balance icon sets, so the balance path is used until
     * another icon is tapped.
     */
    var pay_type = "3"
    var real_pay_amount = ""
    var ids = ""
    /**
     * "1" lets the balance path open the password dialog; any other value sends the user to
     * PayPwdActivity. getNet fills it in.
     */
    var is_pay_password = ""
    /**
     * Stays empty until getNet's response arrives.
     */
    var user_money=""





    override fun setData(info: String) {
        PaymentUtil.payAlipay(this@PayDsActivity, info, mHandler)

    }



    override fun setData3(info: String) {
        Toast.makeText(this@PayDsActivity, info, Toast.LENGTH_SHORT).show();
        finish()
    }

    override fun setData2(info: WxPayBean) {
        // setData2 saves 24 under "statePay" before the WeChat payment starts; onEvent closes the
        // screen when it receives event code 24.
        var api = WXAPIFactory.createWXAPI(this@PayDsActivity, "YOUR_WX_APP_ID", true)
        PreferenceUtils.putInt("statePay", 24);
        PaymentUtil.payWxPayment(api,info)

    }




    override fun initData() {
        // The "ids" extra is required, because the !! throws when it is absent; its value becomes
        // the id parameter of each payment request.
        ids = intent.getStringExtra("ids")!!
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
     * A value of 0 shows icon_select1, and any other value shows icon_select; the three click
     * handlers set one icon to 1 and the other two to 0.
     */
    private fun setCheck(ivye: ImageView, i: Int) {
        if (i == 0) {
            ivye.setImageResource(R.mipmap.icon_select1)
        } else {
            ivye.setImageResource(R.mipmap.icon_select)
        }
    }


    override fun start() {

        price23.addTextChangedListener(object : TextWatcher {
            // Keeps at most two digits after the decimal point. For example, with "12.345" posDot
            // is 2, and 6 - 2 - 1 = 3 is more than 2, so delete(5, 6) removes the last "5" and
            // leaves "12.34".
            override fun afterTextChanged(paramEditable: Editable?) {
                var temp = paramEditable.toString().trim()
                var posDot =  temp.indexOf(".")
                if (posDot < 0) {
                    return
                }
                if (temp.length - posDot - 1 > 2 && paramEditable != null) {
                    paramEditable.delete(posDot + 3, posDot + 4)
                }
            }

            override fun beforeTextChanged(paramCharSequence: CharSequence?, paramInt1: Int, paramInt2: Int, paramInt3: Int) {

            }

            override fun onTextChanged(paramCharSequence: CharSequence?, paramInt1: Int, paramInt2: Int, paramInt3: Int) {

            }


        })
        getNet()

        // Blank input shows the empty-amount toast, and non-numeric input becomes 0.0. For
        // example, "abc" gives 0.0 and shows the zero-amount toast, so no request is sent.
        btn.onClick {
            real_pay_amount = price23.text.toString()
            when {
                real_pay_amount.isBlank() -> Toast.makeText(this@PayDsActivity, "打赏金额不能为空", Toast.LENGTH_SHORT).show()
                (real_pay_amount.toDoubleOrNull() ?: 0.0) <= 0 -> Toast.makeText(this@PayDsActivity, "打赏金额不能为0", Toast.LENGTH_SHORT).show()
                else -> {
                    when (pay_type) {
                        "1" -> {
                            orderPay1("")
                        }
                        "2" -> {
                            orderPay2()
                        }
                        "3" -> {
                            // The password dialog only opens when a pay password is set and the
                            // loaded balance covers the amount.
                            if(is_pay_password=="1"){
                                if(user_money.toDouble()>=real_pay_amount.toDouble()) {
                                    mDialogWidget = DialogWidget(this@PayDsActivity, getDecorViewDialog())
                                    mDialogWidget?.show()
                                }else{
                                    Toast.makeText(this@PayDsActivity, "余额不足", Toast.LENGTH_SHORT).show()
                                }

                            }else{
                                Toast.makeText(this@PayDsActivity, "请先设置支付密码", Toast.LENGTH_SHORT).show()
                                // After PayPwdActivity returns, onRestart calls getNet again,
                                // which reloads is_pay_password.
                                startActivity<PayPwdActivity>()
                            }

                        }
                    }
                }
            }











        }
    }


    private fun getDecorViewDialog(): View {

        // onSurePay and onCancelPay both dismiss the dialog and clear mDialogWidget; a confirmed
        // payment then sends the balance request with the entered password.
        val payView = PayPasswordView.getInstance("", this, object : PayPasswordView.OnPayListener {
            override fun onSurePay(pay_password: String) {
                // 处理确定支付的逻辑
                mDialogWidget?.dismiss()
                mDialogWidget = null
                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("id", ids)
                params.put("pay_type", pay_type)
                params.put("price", real_pay_amount)
                // The password is only sent when it is non-blank.
                if (!pay_password.isBlank()) {
                    params.put("pay_password", pay_password)
                }
                mPresenter.getData3("/Api/TaskOrder/reward_receiving", params)

            }

            override fun onCancelPay() {
                // 处理取消支付的逻辑
                mDialogWidget?.dismiss()
                mDialogWidget = null
            }
        })




        return payView.view
    }

    /**
     * The only call passes "", so this Alipay request is sent without pay_password.
     */
    private fun orderPay1(pay_password: String?){

        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("id", ids)
        params.put("pay_type", pay_type)
        params.put("price", real_pay_amount)
        if((!pay_password.isNullOrBlank())) { params.put("pay_password",pay_password)}
        mPresenter.getData("/Api/TaskOrder/reward_receiving", params)
    }

    /**
     * This request sends the same parameters as orderPay1 without a password, and it goes through
     * getData2, the WeChat branch.
     */
    private fun orderPay2(){

        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("id", ids)
        params.put("pay_type", pay_type)
        params.put("price", real_pay_amount)
        mPresenter.getData2("/Api/TaskOrder/reward_receiving", params)
    }




    override fun onRestart() {
        super.onRestart()
        getNet()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // The balance request carries the activity as its OkGo tag.
        val call = OkGo.post<BaseResponse<MyInfoBean?>>(StringUrlUtils.addString("Api/User/user_center")).tag(this)
                .params(params)
        call.execute(object : JsonCallback<BaseResponse<MyInfoBean?>>(this) {
            override fun onSuccess(response: BaseResponse<MyInfoBean?>?) {
                if (response != null) {
                    if (response.data != null) {
                        // Both fields stay as they were when the response or its data is null.
                        user_money=response.data.user_money
                        try {
                            // If reading the flag throws, is_pay_password keeps its previous value
                            // and the exception is ignored.
                            is_pay_password=response.data.is_pay_password
                        } catch (e: Exception) {
                        }
                        tv_ye.text = "（¥:${user_money}）"
                    }
                }
            }
        })
    }

    /**
     * Returning true opts this screen into EventBus delivery to onEvent.
     */
    override fun useEventBus() = true
    /*收到事件码24时关闭界面*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        when (messageEvent.code) {
            24 -> finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
