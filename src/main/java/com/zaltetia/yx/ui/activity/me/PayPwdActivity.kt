/*
 * Screen for setting or changing the pay password. On start it loads the user centre to title the
 * page, and shows the phone number partly masked. It requests an SMS code and submits the new
 * password through the presenter. The presenter's replies arrive through the View callbacks:
 * setData2 starts the 60-second countdown, setError re-enables the code button, and setData stores
 * the flag and closes the screen. The timer is built in initView, before any code request can be
 * sent, because setData2 starts it without checking.
 */
package com.zaltetia.yx.ui.activity.me

import android.os.CountDownTimer

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.MyInfoBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.ModifyPayPwdContract
import com.zaltetia.yx.mvp.presenter.ModifyPayPwdPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.StringUrlUtils

import kotlinx.android.synthetic.main.activity_paypwd.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class PayPwdActivity : BaseActivity(), ModifyPayPwdContract.View  {

    private val mPresenter by lazy { ModifyPayPwdPresenter(this) }
    private lateinit var timer : CountDownTimer
    /**
     * Touching the lazy presenter here creates it while the activity is being constructed and
     * binds this view to it.
     */
    init {
        mPresenter.attachView(this)
    }
    override fun setData(info: String) {
        toast(info)
        // Records locally that a pay password now exists, stored as 1.
        PreferenceUtils.putInt("pay_password",1)
        finish()
    }

    override fun setData2(info: String) {
        toast(info)
        timer.start()
    }

    override fun setError() {
        // Undoes the disable done in the code-button handler so the user can try again.
        getCode.setEnabled(true)
    }

    override fun start() {

    }

    override fun onDestroy() {
        // The timer is only assigned in initView, so it is checked first; cancelling it stops
        // onTick from updating views after destroy.
        if (::timer.isInitialized) {
            timer.cancel()
        }
        super.onDestroy()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        OkGo.post<BaseResponse<MyInfoBean>>(StringUrlUtils.addString("Api/User/user_center")).tag(this).params(params)
            .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(this) {
                override fun onSuccess(response: BaseResponse<MyInfoBean>?) {
                    if (response?.data == null)
                        return
                    // Any value other than the string "1", including null, titles the page for
                    // first-time setup.
                    if (response.data?.is_pay_password == "1") {
                        tv_title.setText("修改支付密码")
                    } else {
                        tv_title.setText("设置支付密码")
                    }
                }
            })
    }
    override fun layoutId(): Int  =  R.layout.activity_paypwd
    override fun initData() {}
    var  phone22=""
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        getNet()


        // The !! throws if there is no logged-in user or the user has no mobile number.
        phone22=LoginUtils.getUser()?.mobile!!
        // only the displayed number is masked; the full number is kept for the SMS request
        var phoneShow=phone22
        // For example, 12345678901 shows as 123*****8901; numbers of other lengths are shown
        // unmasked.
        if (phone22.length==11){
            phoneShow=phone22.substring(0,3)+"*****"+phone22.substring(7,phone22.length)
        }
        shouji.setText(phoneShow)
        getCode.onClick {
            if (phone22.isBlank()){
                toast("输入手机号码")
                return@onClick
            }
            // Stays disabled until setError or the timer's onFinish enables it again, which blocks
            // repeat requests.
            getCode.setEnabled(false)
            val params = HttpParams()
            params.put("mobile",phone22)
            params.put("type",4)
            mPresenter.getData2("/Api/Public/get_sms_code",params)
        }
        timer=object : CountDownTimer(60_000, 1000) {
            override fun onFinish() {
                getCode.setText("重新发送")
                getCode.setEnabled(true)
            }
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left; for example, 59999 ms becomes 59s.
                getCode.setText("${millisUntilFinished/1000}"+"s")
            }
        }
        commit.onClick {
            val code=code.text.toString()
            val pwd=pwd.text.toString()
            val pwd2=pwd2.text.toString()
            // Only blank fields are rejected; the two password entries are not compared here, and
            // both are sent.
            if (code.isBlank()){
                toast("输入验证码")
                return@onClick
            }
            if (pwd.isBlank()){
                toast("输入新支付密码")
                return@onClick
            }
            if (pwd2.isBlank()){
                toast("再次输入新支付密码")
                return@onClick
            }
            val params=HttpParams()
            params.put("token",LoginUtils.getUser()?.token)
            params.put("sms_code",code)
            params.put("new_password",pwd)
            params.put("con_password",pwd2)
            mPresenter.getData("/Api/User/edit_pay_password",params)
        }
    }
}
