/*
 * Changes the account's phone number: it shows the saved number masked, sends SMS codes to the old
 * and new numbers, then submits the new number with both codes. Click handlers set up in start()
 * build HttpParams and pass them to ModifyPhonePresenter. The presenter answers with setData,
 * setData2 or setData3 on success, and with setError or setError2 on failure. Each send button
 * disables itself before its request. The matching success callback starts its 60-second timer,
 * and a failure callback or the timer's onFinish enables the button again.
 */
package com.zaltetia.yx.ui.activity

import android.os.CountDownTimer
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.ModifyPhoneContract
import com.zaltetia.yx.mvp.presenter.ModifyPhonePresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import org.jetbrains.anko.sdk27.coroutines.onClick

class ModifyPhoneActivity : BaseActivity(), ModifyPhoneContract.View {
    private val mPresenter: ModifyPhonePresenter by lazy { ModifyPhonePresenter(this) }
    private lateinit var timer: CountDownTimer
    private lateinit var timer2: CountDownTimer

    /**
     * Reading mPresenter here builds the lazy presenter during construction, so the view is
     * attached before any lifecycle method runs.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Holds the number loaded from preferences in initData; the old-number code request sends this
     * value rather than any input field.
     */
    var phone22 = ""
    /**
     * Success of the edit_mobile submit: stores the phone field's current text under "phone", so
     * the next initData shows the new number, then closes the screen.
     */
    override fun setData(info: String) {
        val phone: EditText = findViewById(R.id.phone)
        PreferenceUtils.putString("phone", phone.text.toString())
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        finish()
    }

    override fun setData2(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        // timer is lateinit and only assigned in start(), so this callback must not arrive before
        // start() has run.
        timer.start()
    }

    override fun setData3(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        timer2.start()
    }

    /**
     * The old-number button was disabled when clicked; enabling it here lets the user retry
     * straight away without waiting for a countdown.
     */
    override fun setError() {
        val view: TextView = findViewById(R.id.get_code)
        view.isEnabled = true
    }

    override fun setError2() {
        val view: TextView = findViewById(R.id.getcode2)
        view.isEnabled = true
    }

    override fun initView() {
        val ivLeft: ImageView = findViewById(R.id.iv_left)
        ivLeft.onClick { finish() }
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "修改手机号"
    }

    override fun initData() {
        phone22 = PreferenceUtils.getString("phone")
        var phone = phone22
        // Mask the middle digits of an 11-digit number
        if (phone.length == 11) {
            // For example "13812345678" becomes "138" + "*****" + "5678" = "138*****5678"; numbers
            // of any other length are shown unmasked.
            phone = phone22.substring(0, 3) + "*****" + phone22.substring(7, phone22.length)
        }
        val view: TextView = findViewById(R.id.phone2)
        view.text = phone
    }

    override fun start() {
        val commit: TextView = findViewById(R.id.commit)

        commit.onClick {
            val phone: EditText = findViewById(R.id.phone)
            val phoneString = phone.text.toString()
            val code: EditText = findViewById(R.id.code)
            val codeString = code.text.toString()
            val newCode: EditText = findViewById(R.id.new_code)
            val newCodeString = newCode.text.toString()
            // Fields are checked in order, and only the first blank one is reported.
            if (phoneString.isBlank()) {
                Toast.makeText(this@ModifyPhoneActivity, "输入手机号码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (codeString.isBlank()) {
                Toast.makeText(this@ModifyPhoneActivity, "原手机号验证码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (newCodeString.isBlank()) {
                Toast.makeText(this@ModifyPhoneActivity, "新手机号验证码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("mobile", phoneString)
            params.put("mobile_code", codeString)
            params.put("new_mobile_code", newCodeString)
            mPresenter.getData("Api/User/edit_mobile", params)
        }

        val getCode: TextView = findViewById(R.id.get_code)

        getCode.onClick {
            val phoneString = phone22
            if (phoneString.isBlank()) {
                Toast.makeText(this@ModifyPhoneActivity, "输入手机号码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val view: TextView = findViewById(R.id.get_code)
            view.isEnabled = false
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("mobile", phoneString)
            // Both code requests send type 3 and differ only in which mobile they send.
            params.put("type", 3)
            mPresenter.getData2("/Api/Public/get_sms_code", params)

        }
        // Runs for 60000 ms with 1000 ms ticks; the label is whole seconds by integer division, so
        // 42700 ms shows "42s".
        timer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val view: TextView = findViewById(R.id.get_code)
                view.text = "${millisUntilFinished / 1000}s"
            }

            // Restores the resend label and enables the button, which stays disabled for the whole
            // countdown.
            override fun onFinish() {
                val view: TextView = findViewById(R.id.get_code)
                view.text = "重新发送"
                val view2: TextView = findViewById(R.id.get_code)
                view2.isEnabled = true
            }
        }

        val getcode2: TextView = findViewById(R.id.getcode2)

        getcode2.onClick {
            // Unlike the old-number button, this reads the new number from the input field at
            // click time.
            val phone: EditText = findViewById(R.id.phone)
            val phoneString = phone.text.toString()
            if (phoneString.isBlank()) {
                Toast.makeText(this@ModifyPhoneActivity, "输入手机号码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val view2: TextView = findViewById(R.id.getcode2)
            view2.isEnabled = false
            val params = HttpParams()
            params.put("mobile", phoneString)
            params.put("token", LoginUtils.getUser()?.token)
            params.put("type", 3)
            mPresenter.getData3("/Api/Public/get_sms_code", params)

        }
        timer2 = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val view: TextView = findViewById(R.id.getcode2)
                view.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                val view: TextView = findViewById(R.id.getcode2)
                view.text = "重新发送"
                val view2: TextView = findViewById(R.id.getcode2)
                view2.isEnabled = true
            }
        }
    }

    override fun onDestroy() {
        // The guards skip timers that start() never assigned; cancelling stops pending ticks from
        // updating views after the screen is gone.
        if (::timer.isInitialized) timer.cancel()
        if (::timer2.isInitialized) timer2.cancel()
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_modify_phone
    }
}
