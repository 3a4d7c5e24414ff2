package com.zaltetia.yx.ui.activity.login

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.ui.activity.MainActivity
import kotlinx.android.synthetic.main.activity_welcome.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * First-run screen, opened once by SplashActivity; its button goes on to the home tab.
 */
class WelcomeActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_welcome

    override fun initView() {
        bt_ty.onClick {
            startActivity<MainActivity>("type9" to 0)
            finish()
        }
    }

    override fun initData() {}

    override fun start() {}
}
