/*
 * Lets a logged-in user change their login password by collecting the old, new and confirmed
 * passwords, checking that none is blank, and sending them with the user's token through the
 * presenter. The presenter answers through setData, which shows its message and closes the screen.
 * The presenter is attached when the activity is constructed and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.widget.Toast
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.ModifyPwdContract
import com.zaltetia.yx.mvp.presenter.ModifyPwdPresenter
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_modify_pwd.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ModifyPwdActivity : BaseActivity(), ModifyPwdContract.View {

    /**
     * Created lazily, but the init block below reads it, so it exists as soon as the activity is
     * constructed.
     */
    private val mPresenter by lazy { ModifyPwdPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        this.finish()
    }

    override fun initView() {
        iv_left.onClick {        finish()      }
        tv_title.text = "修改登录密码"
    }

    override fun initData() {
        // Fields are checked in order (old, new, confirm), and the first blank one shows a prompt
        // and returns without sending anything.
        commit.onClick {
            hideKeyboard(this@ModifyPwdActivity)
            // the "phone" field holds the old password
            val phone = phone.text.toString()
            val pwd1 = pwd.text.toString()
            val pwd2 = pwd2.text.toString()

            if (phone.isBlank()) {
                Toast.makeText(this@ModifyPwdActivity, "输入原登录密码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (pwd1.isBlank()) {
                Toast.makeText(this@ModifyPwdActivity, "输入新登录密码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (pwd2.isBlank()) {
                Toast.makeText(this@ModifyPwdActivity, "确认新登录密码", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val params = HttpParams().apply {
                // If there is no current user, the safe call passes null as the token.
                put("token", LoginUtils.getUser()?.token)
                put("old_password", phone)
                put("new_password", pwd1)
                put("con_password", pwd2)
            }
            // The reply comes back through setData, not through a return value.
            mPresenter.getData("/Api/User/edit_password", params)
        }
    }


    override fun layoutId() = R.layout.activity_modify_pwd

    override fun start() {}

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops the presenter from calling setData on a destroyed activity.
        mPresenter.detachView()
    }

}
