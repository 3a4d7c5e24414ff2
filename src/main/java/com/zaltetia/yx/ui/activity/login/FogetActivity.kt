/*
 * Runs a password-reset screen that requests an SMS code and then submits the phone number, code
 * and new password to the server. The view's click handlers do all the work: each checks its
 * fields, posts form parameters with OkGo, and reacts in a JsonCallback. The code button starts a
 * countdown once the code request succeeds. A reset returns to LoginActivity only when the
 * response status is 1.
 */
package com.zaltetia.yx.ui.activity.login

import android.text.TextUtils
import android.widget.Toast
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.LogisticsBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.LoginContract
import com.zaltetia.yx.mvp.presenter.LoginPresent
import com.zaltetia.yx.util.RxTimerUt
import kotlinx.android.synthetic.main.activity_fegot.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.clearTop
import org.jetbrains.anko.singleTop
import org.jetbrains.anko.sdk27.coroutines.onClick

class FogetActivity : BaseActivity(), LoginContract.View {
    /**
     * These LoginContract.View callbacks are empty, so results from the presenter change nothing
     * on this screen.
     */
    override fun setData2(info: LogisticsBean) {
    }

    override fun setData(info: LogisticsBean) {

    }

    override fun start() {
    }

    private val mPresenter by lazy {
        LoginPresent(this)
    }

    /**
     * The init block runs during construction, so touching mPresenter here creates LoginPresent
     * and attaches this view before any lifecycle callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_fegot
    override fun initView() {
        // Hides the soft keyboard before finishing, so it does not stay open over the previous
        // screen.
        iv_back.onClick {
            //强制隐藏Android虚拟键盘
            hideKeyboard(this@FogetActivity)
            this@FogetActivity.finish()
        }
        tv_getCode.onClick {
            // Requires exactly 11 characters of raw text, while the value sent below is trimmed.
            if (edit_dh.text.length != 11) {
                Toast.makeText(this@FogetActivity, "请输入手机号码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val params = HttpParams()
            params.put("mobile", edit_dh.text.toString().trim())
            params.put("type","2")
            // Tagging the request with the activity lets it be cancelled through OkGo by that tag.
            OkGo.post<BaseResponse<Void>>("https://app.example/index.php//Api/Public/get_sms_code").tag(this@FogetActivity).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this@FogetActivity) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // The countdown on tv_getCode starts only after a successful response, so
                        // a failed request leaves the button as it was.
                        RxTimerUt.countDown(0, 60, 0, 1, tv_getCode)
                    }
                })
        }
        // Checks run in order, and the first empty or invalid field shows its toast and stops the
        // submit.
        btn_login.onClick {
            if (edit_dh.text.length != 11) {
                Toast.makeText(this@FogetActivity, "请输入手机号码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (TextUtils.isEmpty(edit_yzm.text)) {
                Toast.makeText(this@FogetActivity, "请输入验证码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (TextUtils.isEmpty(edit_srps.text)) {
                Toast.makeText(this@FogetActivity, "请输入密码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (TextUtils.isEmpty(edit_qrps.text)) {
                Toast.makeText(this@FogetActivity, "请输入确认密码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val params = HttpParams()
            params.put("mobile", edit_dh.text.toString().trim())
            params.put("sms_code", edit_yzm.text.toString().trim())
            params.put("password", edit_srps.text.toString().trim())
            params.put("re_password",edit_qrps.text.toString().trim())
            OkGo.post<BaseResponse<Void>>("https://app.example/index.php//Api/Public/find_password").tag(this@FogetActivity).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this@FogetActivity) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (success != null) {
                            // A null body or any status other than 1 leaves the user on this
                            // screen, and this callback does nothing more.
                            if (success.status == 1) {
                                Toast.makeText(this@FogetActivity, success.info, Toast.LENGTH_SHORT)
                                    .show()
                                // With clearTop and singleTop, an existing LoginActivity in the
                                // task is brought forward and everything above it is cleared,
                                // instead of a new copy being stacked.
                                startActivity(intentFor<LoginActivity>().clearTop().singleTop())
                                finish()
                            }
                        }
                    }
                })
        }

    }

    override fun initData() {

    }

}
