/*
 * Signs a user in either with a phone number and password or through WeChat authorization, then
 * stores the returned user and opens MainActivity. initView wires the buttons, and initData must
 * run first so that app2 supplies the lng and lat values sent with both login requests. The WeChat
 * path spans several calls: the button sends a SendAuth request, and the returned code arrives
 * later as an event with code 11 in onEvent. onEvent exchanges that code for an access token, and
 * getNet fetches the profile and posts the openid to the backend. Both paths save the same user
 * fields, and dialog_main stays visible across the WeChat chain until a failure or the final
 * response.
 */
package com.zaltetia.yx.ui.activity.login

import android.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.LogisticsBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.LoginContract
import com.zaltetia.yx.mvp.presenter.LoginPresent
import com.zaltetia.yx.ui.activity.MainActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.eventBus.Event
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity(), LoginContract.View {

    var iswxchart: Boolean = false

    /**
     * Lazy, so the presenter is built on first access, which is the init block during
     * construction.
     */
    private val mPresenter by lazy { LoginPresent(this) }

    //属性必须先于init和所有函数声明，要不然出错
    init {
        // Runs inside the constructor, so the presenter is attached before any lifecycle callback
        // such as initView.
        mPresenter.attachView(this)
    }

    override fun initView() {
        // "state9" defaults to 0, so the consent dialog appears on every visit until its agree
        // button stores 1.
        if (PreferenceUtils.getIntDefault("state9", 0) == 0) {
            showDialogs()
        }

        iv_back.onClick {
            finish()
        }


        tv_register.onClick {
            startActivity<RegisterActivity>()
        }

        tv_foget.onClick {
            startActivity<FogetActivity>()
        }

        iv_wx.onClick {
            PreferenceUtils.putString("wx_type", "1")
            // The API is registered with the same app id before any request, because sendReq goes
            // through this registered instance.
            val api = WXAPIFactory.createWXAPI(this@LoginActivity, "YOUR_WX_APP_ID", false)
            api.registerApp("YOUR_WX_APP_ID")
            // When WeChat is missing, only a toast is shown and no request is sent, so onEvent
            // never receives code 11.
            if (!api.isWXAppInstalled()) {
                Toast.makeText(this@LoginActivity, "微信未安装,请先安装微信", Toast.LENGTH_SHORT).show();
            } else {
                val req = SendAuth.Req()
                // This scope is what allows getNet to call the userinfo endpoint with the token
                // obtained in onEvent.
                req.scope = "snsapi_userinfo"
                req.state = "diandi_wx_login"
                api.sendReq(req)
            }
        }

        btn_login.onClick {
            hideKeyboard(this@LoginActivity)
            // Only the length of the raw text is checked, so any 11 characters pass, including
            // non-digits.
            if (edit_dh.text.length != 11) {
                Toast.makeText(this@LoginActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            // Emptiness is checked on the untrimmed text, while the trimmed value is what gets
            // sent.
            if (TextUtils.isEmpty(edit_ps.getText())) {

                Toast.makeText(this@LoginActivity, "请输入密码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val params = HttpParams()
            params.put("mobile", edit_dh.text.toString().trim())
            params.put("password", edit_ps.text.toString().trim())
            // app2 is null until initData runs, and then these parameters are sent as null.
            params.put("lng", app2?.lng)
            params.put("lat", app2?.lat)
            // Tagging with the activity groups this request under it, so requests can be cancelled
            // by tag.
            OkGo.post<BaseResponse<LoginBean>>("http://app.shop.example/index.php//Api/Public/login")
                    .tag(this@LoginActivity)
                    .params(params)
                    .execute(object : JsonCallback<BaseResponse<LoginBean>>(this@LoginActivity, true) {

                        override fun onSuccess(response: BaseResponse<LoginBean>?) {
                            // Only status 1 with non-null data continues. Any other successful
                            // response leaves the screen as it is, with no message.
                            if (null != response && response!!.status == 1) {
                                val userBean = response.data
                                if (null != userBean) {
                                    // The WeChat path saves this same set of preference keys, so
                                    // any change here must be mirrored there.
                                    LoginUtils.saveUser(userBean)
                                    PreferenceUtils.putString("phone", userBean.mobile)
                                    PreferenceUtils.putString("yx", userBean.is_rider)
                                    PreferenceUtils.putString("is_certification", userBean.is_certification)
                                    PreferenceUtils.putString("is_return", userBean.is_return)
                                    PreferenceUtils.putString("return_text", userBean.return_text)
                                    startActivity<MainActivity>("type9" to 0)
                                    finish()
                                }
                            }
                        }

                    })
        }
    }

    /**
     * Assigned in initData and read by both login requests for location.
     */
    var app2: App? = null

    override fun initData() {
        // The cast succeeds only if the application object is an App; otherwise it throws
        // ClassCastException.
        app2 = applicationContext as App
        app2?.startLocation()
    }


    fun showDialogs() {
        // Disagreeing closes this screen and agreeing stores the flag. The two text links open web
        // pages without dismissing the dialog, so it is still there when the user returns.
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_views12, null)
        val b1 = inflate.find<TextView>(R.id.btn_1)
        val b2 = inflate.find<TextView>(R.id.btn_2)
        val b3 = inflate.find<TextView>(R.id.fwxy)
        val b4 = inflate.find<TextView>(R.id.yszc)
        // Despite its name, this holds the created dialog. The transparent window background lets
        // the inflated layout supply its own shape.
        val builder = AlertDialog.Builder(this).create()
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(inflate)
        b2.onClick {
            builder.dismiss()
            finish()
        }
        b1.onClick {
            builder.dismiss()
            PreferenceUtils.putInt("state9", 1)
        }
        b3.onClick {
            startActivity<WebActivity>("title" to "示例商城用户协议", "url" to "http://app.shop.example/index.php//Api/Public/get_article_info?id=1")
        }
        b4.onClick {
            startActivity<WebActivity>("title" to "隐私政策", "url" to "http://app.shop.example/index.php//Api/Public/get_article_info?id=2")
        }
        builder.show()
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * onEvent below only receives the WeChat result and the close request if event subscription is
     * enabled.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * No-op, because the login screen has no use for logistics data.
     */
    override fun setData(info: LogisticsBean) {
    }

    override fun setData2(info: LogisticsBean) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(messageEvent: Event) {
        // Code 10101 only closes this screen. It does not return early, so the code 11 check still
        // runs.
        if (messageEvent.code == 10101) {
            finish()
        }
        // Code 11 carries the WeChat authorization code. The cast to String throws if t holds any
        // other type.
        if (messageEvent.code == 11) {
            val ab = messageEvent.t
            var code2: String = ab as String
            // Shown here, and dismissed either on each failure below or when wechat_login answers
            // in getNet.
            dialog_main?.show()
            val params = HttpParams()
            // params is empty; the code, app id and secret are all carried in the query string.
            OkGo.get<String>("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code&code=" + ab + "&appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET")
                    .tag(this)
                    .params(params)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            // The body is parsed again for each field. A missing access_token
                            // means the exchange failed, and errmsg from the same body is shown.
                            val access_token = JSON.parseObject(response?.body()).getString("access_token")
                            val errmsg = JSON.parseObject(response?.body()).getString("errmsg")
                            if (access_token.isNullOrEmpty()) {
                                Toast.makeText(this@LoginActivity, errmsg, Toast.LENGTH_SHORT).show()
                                dialog_main?.dismiss()
                            } else {
                                // The openid from the token response is passed on as the second
                                // argument of getNet.
                                getNet(access_token, JSON.parseObject(response?.body()).getString("openid"))
                            }

                        }

                        override fun onError(response: Response<String>?) {
                            super.onError(response)
                            dialog_main?.dismiss()
                        }
                    })

        }
    }

    /**
     * ab is the openid returned by the token exchange, and the profile request is made for it.
     */
    private fun getNet(access_token: String, ab: String) {
        val params2 = HttpParams()
        OkGo.get<String>("https://api.weixin.qq.com/sns/userinfo?access_token=$access_token&openid=$ab&lang=zh_CN")
                .tag(this)
                .params(params2)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val nickname = JSON.parseObject(response?.body()).getString("nickname")
                        val headimgurl = JSON.parseObject(response?.body()).getString("headimgurl")
                        val openid = JSON.parseObject(response?.body()).getString("openid")
                        val errmsg = JSON.parseObject(response?.body()).getString("errmsg")
                        // A profile without an openid counts as failure: errmsg is shown and the
                        // loading dialog is closed.
                        if (openid.isNullOrEmpty()) {
                            Toast.makeText(this@LoginActivity, errmsg, Toast.LENGTH_SHORT).show()
                            dialog_main?.dismiss()
                        } else {
                            //登录
                            val params = HttpParams()
                            // The token of any previously saved user is sent too; on a fresh
                            // install getUser may yield nothing, and then null is sent.
                            params.put("token", LoginUtils.getUser()?.token)
                            // The openid from the profile is sent under the key "unionid".
                            params.put("unionid", openid)
                            params.put("lng", app2?.lng)
                            params.put("lat", app2?.lat)
                            OkGo.post<BaseResponse<LoginBean>>("http://app.shop.example//Api/Public/wechat_login")
                                    .tag(this@LoginActivity)
                                    .params(params)
                                    .execute(object : JsonCallback<BaseResponse<LoginBean>>(this@LoginActivity) {

                                        override fun onSuccess(response: BaseResponse<LoginBean>?) {
                                            // Dismissed first, so the dialog closes whatever
                                            // status the backend returns.
                                            dialog_main?.dismiss()
                                            if (response != null) {
                                                if (response.status == 1) {
                                                    val loginBean = response.data
                                                    if (loginBean != null) {
                                                        // A blank mobile means the WeChat account has no
                                                        // phone bound yet. In that case nothing is saved,
                                                        // and BangWxActivity receives the openid, avatar and
                                                        // nickname while this screen stays open.
                                                        if (loginBean.mobile.isNullOrBlank()) {
                                                            startActivity<BangWxActivity>("unionid" to openid, "headimgurl" to headimgurl, "nickname" to nickname)
                                                        } else {
                                                            LoginUtils.saveUser(loginBean)
                                                            PreferenceUtils.putString("phone", loginBean.mobile)
                                                            PreferenceUtils.putString("yx", loginBean.is_rider)
                                                            PreferenceUtils.putString("is_certification", loginBean.is_certification)
                                                            PreferenceUtils.putString("is_return", loginBean.is_return)
                                                            PreferenceUtils.putString("return_text", loginBean.return_text)
                                                            // Same exit as the password path: MainActivity with
                                                            // type9 set to 0, then this screen finishes.
                                                            startActivity<MainActivity>("type9" to 0)
                                                            this@LoginActivity.finish()
                                                        }
                                                    }

                                                }
                                            }
                                        }

                                        // A transport or parse failure of wechat_login only closes
                                        // the loading dialog after the base callback handles it.
                                        override fun onError(response: Response<BaseResponse<LoginBean>>?) {
                                            super.onError(response)
                                            dialog_main?.dismiss()
                                        }
                                    })

                        }
                    }

                    // A failed profile request likewise only closes the loading dialog, and no
                    // login is attempted.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        dialog_main?.dismiss()
                    }
                })
    }
}
