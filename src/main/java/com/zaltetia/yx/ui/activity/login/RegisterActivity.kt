/*
 * Registers a phone user. The screen collects a phone number, SMS code, password, confirmation and
 * an optional invitation code, and posts them to the register endpoint. A separate button requests
 * the SMS code and, on success, hands that button to RxTimerUt. When registration returns status 1
 * with data, the token, user id and phone are saved in preferences, and the same phone and
 * password are then posted to the login endpoint. A successful login is saved through LoginUtils,
 * opens MainActivity and closes this screen. Both requests take their location from the shared
 * app2 field, which is filled in initData.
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
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.LoginContract
import com.zaltetia.yx.ui.activity.MainActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.RxTimerUt

import kotlinx.android.synthetic.main.activity_register.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Every network call in this class goes directly through OkGo; the LoginContract.View methods are
 * implemented only as empty bodies.
 */
class RegisterActivity : BaseActivity() ,LoginContract.View{
    /**
     * Left empty: nothing in this class reads the data these callbacks would deliver.
     */
    override fun setData(info: LogisticsBean) {}

 override fun setData2(info: LogisticsBean) {}

 override fun start() {}

    override fun layoutId(): Int {
        return R.layout.activity_register
    }

    /**
     * Set only in initData; until then app2?.lng and app2?.lat give null for the location params.
     */
    var app2: App? = null
    override fun initView() {
        iv_back.onClick {
            hideKeyboard(this@RegisterActivity)
            finish()
        }

        tv_getCode.onClick {
            // Checks the raw, untrimmed length, so eleven digits plus a stray space (12
            // characters) are rejected even though the value sent is trimmed.
            if (edit_dh.text.length != 11) {
                Toast.makeText(this@RegisterActivity, "请输入手机号码", Toast.LENGTH_SHORT).show()
            } else {
                val params = HttpParams()
                params.put("mobile", edit_dh.text.toString().trim())
                params.put("type", "1")
                // Tagging with the activity lets OkGo cancel requests for this screen by tag.
                OkGo.post<com.zaltetia.yx.http.BaseResponse<Void>>("http://app.vendor.example/index.php//Api/Public/get_sms_code").tag(this@RegisterActivity)
                        .params(params)
                        .execute(object : JsonCallback<com.zaltetia.yx.http.BaseResponse<Void>>(this@RegisterActivity, false) {
                            override fun onSuccess(success: com.zaltetia.yx.http.BaseResponse<Void>?) {
                                // Runs only when JsonCallback reports success; the view passed in
                                // is the same button the user tapped.
                                RxTimerUt.countDown(0,60,0,1,tv_getCode)
                            }
                        })

            }

        }

        // Checks run in order and stop at the first failure, so each tap shows at most one toast.
        btn_login.onClick {
            if (edit_dh.text.length != 11) {
                Toast.makeText(this@RegisterActivity, "请输入手机号码", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(edit_yzm.text)){
                Toast.makeText(this@RegisterActivity, "请输入验证码", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(edit_srps.text)){
                Toast.makeText(this@RegisterActivity, "请输入密码", Toast.LENGTH_SHORT).show()
            }else if (TextUtils.isEmpty(edit_qrps.text)){
                Toast.makeText(this@RegisterActivity, "请输入确认密码", Toast.LENGTH_SHORT).show()
            }else {
                // An empty string rather than null means invitation_code is always sent, even when
                // the field is blank.
                var yqm = ""
                if (!TextUtils.isEmpty(edit_yqm.text)) {
                    yqm = edit_yqm.text.toString().trim()
                }
                val params = HttpParams()
                params.put("mobile", edit_dh.text.toString().trim())
                params.put("sms_code", edit_yzm.text.toString().trim())
                params.put("password", edit_srps.text.toString().trim())
                params.put("re_password", edit_qrps.text.toString().trim())
                //邀请码  可为空
                params.put("invitation_code", yqm)
                params.put("lng", app2?.lng)
                params.put("lat", app2?.lat)
                OkGo.post<com.zaltetia.yx.http.BaseResponse<RegisterBean>>("http://app.vendor.example/index.php//Api/Public/register").tag(this@RegisterActivity)
                        .params(params)
                        .execute(object : JsonCallback<com.zaltetia.yx.http.BaseResponse<RegisterBean>>(this@RegisterActivity, false) {
                            override fun onSuccess(success: com.zaltetia.yx.http.BaseResponse<RegisterBean>?) {
                                // Any other status, or a null response or data, leaves the user on
                                // this screen and nothing is stored by this callback.
                                if (success != null && success.status == 1) {
                                    var registerBean = success.data
                                    if (registerBean != null) {
                                        // Stored before the follow-up login, so these values
                                        // remain saved even if that login fails.
                                        PreferenceUtils.putString("token", registerBean.token)
                                        PreferenceUtils.putString("user_id", registerBean.user_id)
                                        PreferenceUtils.putString("mobile", edit_dh.text.toString().trim())

                                        // The fields are read again when the response arrives, so
                                        // edits made while registration is in flight change what
                                        // login sends; this params shadows the outer one.
                                        val params = HttpParams()
                                        params.put("mobile",edit_dh.text.toString().trim())
                                        params.put("password",edit_srps.text.toString().trim())
                                        params.put("lng", app2?.lng)
                                        params.put("lat", app2?.lat)
                                        OkGo.post<com.zaltetia.yx.http.BaseResponse<LoginBean>>("http://app.vendor.example/index.php//Api/Public/login").tag(this@RegisterActivity)
                                                .params(params)
                                                .execute(object : JsonCallback<com.zaltetia.yx.http.BaseResponse<LoginBean>>(this@RegisterActivity, false) {
                                                    override fun onSuccess(success: com.zaltetia.yx.http.BaseResponse<LoginBean>?) {
                                                        if (success != null && success.status == 1) {
                                                            var loginBean = success.data
                                                            if (loginBean != null) {
                                                                // MainActivity is started and this activity finished
                                                                // only after saveUser, so the user is stored before
                                                                // MainActivity opens; type9 is passed as 0.
                                                                LoginUtils.saveUser(loginBean)
                                                                startActivity<MainActivity>("type9" to 0)
                                                                finish()
                                                            }
                                                        }
                                                    }
                                                })

                                    }
                                }
                            }
                        })

            }

        }
        // Each agreement link opens WebActivity with a title and a URL for article id 1, 2 or 3.
        tv_xy1.onClick{
            startActivity<WebActivity>("title" to "游侠周边用户协议","url" to "http://app.vendor.example/index.php//Api/Public/get_article_info?id=1")
        }
        tv_xy2.onClick{
            startActivity<WebActivity>("title" to "隐私政策","url" to "http://app.vendor.example/index.php//Api/Public/get_article_info?id=2")
        }
        tv_xy3.onClick{
            startActivity<WebActivity>("title" to "移动认证服务条款","url" to "http://app.vendor.example/index.php//Api/Public/get_article_info?id=3")
        }

    }

    override fun initData() {
        // The cast requires the application class to be App, otherwise it throws
        // ClassCastException; location is started here so coordinates may be ready by the time the
        // form is submitted.
        app2 = this.applicationContext as App
        app2?.startLocation()
    }
}
