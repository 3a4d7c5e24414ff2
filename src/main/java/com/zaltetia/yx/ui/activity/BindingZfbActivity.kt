/*
 * Lets the user enter a name and an account, checks both and sends them with the user's token to
 * the "Api/User/bind_alipay" endpoint through the presenter. If the launching intent says the
 * account is already bound, the fields are filled in first. The presenter is attached at
 * construction and detached in onDestroy. Its reply arrives in setData, which shows the message
 * and closes the screen.
 */
package com.zaltetia.yx.ui.activity

import android.widget.EditText
import android.widget.Toast
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.BindingZfbContract
import com.zaltetia.yx.mvp.presenter.BindingZfbPresenter
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_binding_zfb.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class BindingZfbActivity:BaseActivity(),BindingZfbContract.View {
    override fun layoutId(): Int {
        return R.layout.activity_binding_zfb
    }

    /**
     * Created lazily, but the init block below touches it at once, so the view is attached before
     * any lifecycle callback runs.
     */
    private val mPresenter by lazy { BindingZfbPresenter(this) }
    init {
        mPresenter.attachView(this)
    }

    /**
     * Called by the presenter with a message string; the screen closes after every reply it passes
     * here.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun start() {

    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
         tv_title.setText("绑定支付宝")
    }

    override fun initData() {
        // Any value but "0" takes this branch, including a missing extra, since null != "0"; the
        // name and number extras must then be present.
        if (intent.getStringExtra("is_alipay")!="0"){
            var name = intent.getStringExtra("alipay_name")
            var num = intent.getStringExtra("alipay_num")
            zh.setText(num!!)
            val name1 = findViewById<EditText>(R.id.name)
            name1.setText(name!!)
        }

        commit.onClick {
           val name = findViewById<EditText>(R.id.name).text.toString()
            val zh = zh.text.toString()
            // Name is checked before the account; whitespace-only input counts as blank, and each
            // failed check stops without sending a request.
            if (name.isBlank()){

                Toast.makeText(this@BindingZfbActivity,"输入姓名",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (zh.isBlank()){
                Toast.makeText(this@BindingZfbActivity,"输入支付宝账号",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val params = HttpParams()
            // With no logged-in user the token value is null.
            params.put("token",LoginUtils.getUser()?.token)
            params.put("alipay_name",name)
            params.put("alipay_num",zh)
            mPresenter.getData("Api/User/bind_alipay",params)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
