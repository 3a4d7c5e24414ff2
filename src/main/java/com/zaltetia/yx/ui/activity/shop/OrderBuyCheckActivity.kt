/*
 * Wires the three controls of activity_orderbuy_check; every handler ends by finishing this
 * activity, so once the user leaves, this screen is no longer on the back stack.
 */
package com.zaltetia.yx.ui.activity.shop

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.ui.activity.MainActivity
import com.zaltetia.yx.ui.activity.me.AllOrderActivity
import kotlinx.android.synthetic.main.activity_orderbuy_check.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * @Description: 下单结果页：返回、回到首页或查看全部订单
 */
class OrderBuyCheckActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_orderbuy_check
    override fun initView() {
        iv_back.onClick { finish() }
        // MainActivity receives the extra "type9" set to 1 before this screen closes.
        tv2.onClick { startActivity<MainActivity>("type9" to 1);finish() }
        tv1.onClick { startActivity<AllOrderActivity>(); finish() }
    }
    override fun start() {
    }

    override fun initData() {
    }

}
