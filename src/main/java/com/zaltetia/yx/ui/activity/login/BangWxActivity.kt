/*
 * Links a WeChat identity, received as the intent extras unionid, nickname and headimgurl, to a
 * phone account and then logs that account in. The code button asks the server for an SMS code and
 * starts a countdown on itself once the request succeeds. The login button checks the fields, then
 * posts perfect_info with the WeChat profile and the App location. If that succeeds, it stores the
 * token and posts a normal login with the same phone and password. A successful login saves the
 * user to preferences, opens MainActivity, broadcasts an event and closes this screen. initData
 * obtains App and starts location, and each click reads lng and lat from it at that moment.
 */
package com.zaltetia.yx.ui.activity.login

import android.text.TextUtils
import android.widget.Toast
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.LogisticsBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.LoginContract
import com.zaltetia.yx.ui.activity.MainActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.RxTimerUt
import com.zaltetia.yx.util.eventBus.Event
import kotlinx.android.synthetic.main.activity_bangwx.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 微信未注册绑定
 */
class BangWxActivity : BaseActivity(), LoginContract.View {
    /**
     * LoginContract.View callbacks are left empty; every request on this screen is sent directly
     * through OkGo in initView.
     */
    override fun setData(info: LogisticsBean) {

    }

    override fun setData2(info: LogisticsBean) {

    }

    override fun start() {
    }

    /**
     * Set in initData; while it is null, the `?.` reads below yield null for lng and lat.
     */
    var app2: App? = null

    override fun layoutId(): Int {
        return R.layout.activity_bangwx
    }

    override fun initView() {
        //初始化
        var unionid = intent.getStringExtra("unionid")
        // Read once here and captured by the login click handler, so later clicks reuse these
        // values.
        var headimgurl = intent.getStringExtra("headimgurl")
        var nickname = intent.getStringExtra("nickname")

        //返回
        iv_back.onClick {
            hideKeyboard(this@BangWxActivity)
            finish()
        }
        //获取验证码
        tv_getCode.onClick {
            // Only an entry of exactly 11 characters passes, so a 10-digit number shows the toast
            // and nothing is sent.
            if (edit_dh.text.length != 11) {
                Toast.makeText(this@BangWxActivity, "请输入手机号码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            var params = HttpParams()
            params.put("mobile", edit_dh.text.toString().trim())
            params.put("type", "1")
            // Each request is tagged with this activity, the same tag used for the registration
            // and login posts.
            var result = OkGo.post<BaseResponse<Void>>("http://api.example/index.php//Api/Public/get_sms_code")
                    .tag(this@BangWxActivity)
                    .params(params)
            result.execute(object : JsonCallback<BaseResponse<Void>>(this@BangWxActivity) {
                override fun onSuccess(t: BaseResponse<Void>?) {
                    // The countdown is started only from onSuccess, so tv_getCode is not touched
                    // when the request fails.
                    RxTimerUt.countDown(0, 60, 0, 1, tv_getCode)
                }
            })
        }
        //登录
        btn_login.onClick {
            // The checks run in order and stop at the first failure, so only one toast shows per
            // click.
            if (edit_dh.text.length != 11) {
                Toast.makeText(this@BangWxActivity, "请输入手机号码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (TextUtils.isEmpty(edit_yzm.text)) {
                Toast.makeText(this@BangWxActivity, "请输入验证码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (TextUtils.isEmpty(edit_srps.text)) {
                Toast.makeText(this@BangWxActivity, "请输入密码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (TextUtils.isEmpty(edit_qrps.text)) {
                Toast.makeText(this@BangWxActivity, "请输入确认密码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // A blank invitation field is sent as an empty string rather than being left out of
            // the params.
            var code = if (!TextUtils.isEmpty(edit_yqm.text)) {
                edit_yqm.text.toString().trim()
            } else {
                ""
            }
            var params = HttpParams()
            params.put("unionid", unionid)
            params.put("mobile", edit_dh.text.toString().trim())
            params.put("sms_code", edit_yzm.text.toString().trim())
            params.put("password", edit_srps.text.toString().trim())
            params.put("re_password", edit_qrps.text.toString().trim())
            params.put("invitation_code", code)
            params.put("nickname", nickname)
            params.put("head_image", headimgurl)
            // The location is read from App at click time, not cached when the screen opens.
            params.put("lng", app2?.lng)
            params.put("lat", app2?.lat)
            var register = OkGo.post<BaseResponse<RegisterBean>>("http://api.example/index.php//Api/Public/perfect_info")
                    .tag(this@BangWxActivity)
                    .params(params)
            register.execute(object : JsonCallback<BaseResponse<RegisterBean>>(this@BangWxActivity) {
                override fun onSuccess(t: BaseResponse<RegisterBean>?) {
                    // Nothing continues unless status is 1 and data is non-null; any other
                    // response ends the flow here without UI feedback from this method.
                    if (t != null && t.status == 1) {
                        when (t.data) {
                            null -> {

                            }
                            else -> {
                                // These preferences are written before the follow-up login, so
                                // they remain stored even if that login fails.
                                PreferenceUtils.putString("token", t.data.token)
                                PreferenceUtils.putString("user_id", t.data.user_id)
                                PreferenceUtils.putString("mobile", edit_dh.text.toString().trim())
                                //登陆
                                var params = HttpParams()
                                // The phone and password are read again from the fields as typed,
                                // so the new account logs in without the user entering them twice.
                                params.put("mobile", edit_dh.text.toString().trim())
                                params.put("password", edit_srps.text.toString().trim())
                                params.put("lng", app2?.lng)
                                params.put("lat", app2?.lat)
                                var login = OkGo.post<BaseResponse<LoginBean>>("http://api.example/index.php//Api/Public/login")
                                        .tag(this@BangWxActivity)
                                        .params(params)
                                login.execute(object : JsonCallback<BaseResponse<LoginBean>>(this@BangWxActivity) {
                                    override fun onSuccess(t: BaseResponse<LoginBean>?) {
                                        if (t != null && t.status == 1) {
                                            when (t.data) {
                                                null -> {

                                                }
                                                else -> {
                                                    // After saveUser, extra fields are copied to
                                                    // preferences under separate keys; for example,
                                                    // is_rider is stored under "yx".
                                                    LoginUtils.saveUser(t.data)
                                                    PreferenceUtils.putString("phone", t.data.mobile)
                                                    PreferenceUtils.putString("yx", t.data.is_rider)
                                                    PreferenceUtils.putString("is_certification", t.data.is_certification)
                                                    PreferenceUtils.putString("is_return", t.data.is_return)
                                                    PreferenceUtils.putString("return_text", t.data.return_text)
                                                    // Passes "type9" = 0 to MainActivity. The event
                                                    // below is posted after this start and before this
                                                    // screen finishes.
                                                    startActivity<MainActivity>("type9" to 0)
                                                    EventBus.getDefault().post(Event(10101))
                                                    finish()
                                                }
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            })
        }
        //协议1
        tv_xy1.onClick {
            // The three agreement links differ only in the article id passed in the url (1, 2 or
            // 3); all three use the same title.
            startActivity<WebActivity>(
                    "title" to "服务协议",
                    "url" to "http://api.example/index.php//Api/Public/get_article_info?id=1"
            )
        }
        //协议2
        tv_xy2.onClick {
            startActivity<WebActivity>(
                    "title" to "服务协议",
                    "url" to "http://api.example/index.php//Api/Public/get_article_info?id=2"
            )
        }
        //协议3
        tv_xy3.onClick {
            startActivity<WebActivity>(
                    "title" to "服务协议",
                    "url" to "http://api.example/index.php//Api/Public/get_article_info?id=3"
            )
        }
    }

    override fun initData() {
        // The cast requires the application object to be App. startLocation is called here so that
        // lng and lat can be filled before the user taps login.
        app2 = applicationContext as App
        app2?.startLocation()
    }
}
