/*
 * Opens a lottery page in an AgentWeb view whose address carries the logged-in user's token,
 * without reading any intent data. start builds mAgentWeb inside ll and registers a JavaScript
 * bridge whose four text fields are all empty strings. Until start has run, mAgentWeb is null, so
 * onPause, onResume and onDestroy skip the web view and only call super.
 */
package com.zaltetia.yx.ui.activity

import android.widget.LinearLayout
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.WebZlContract
import com.zaltetia.yx.mvp.presenter.WebZlPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.MyJavascriptInterface
import kotlinx.android.synthetic.main.activity_web_zl.*
import org.jetbrains.anko.sdk27.coroutines.onClick

//抽奖
class WebZlActivity2 : BaseActivity(), WebZlContract.View {
    private val mPresenter: WebZlPresenter by lazy { WebZlPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "抽奖"

    }

    override fun onRestart() {
        super.onRestart()


    }


    var mAgentWeb: com.just.agentweb.AgentWeb? = null

    override fun start() {
        // If no user is logged in, getUser()?.token yields null, and string concatenation appends
        // the text "null" to the query, so the page still loads with that value as its token.
        mAgentWeb = com.just.agentweb.AgentWeb.with(this)//传入Activity or Fragment
            .setAgentWebParent(
                ll as LinearLayout,
                LinearLayout.LayoutParams(-1, -1)
            )//传入AgentWeb的父控件,传入AgentWeb 的父控件 。如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams

            .useDefaultIndicator()// 使用默认进度条

            .createAgentWeb().ready().go("https://app.example/index.php//Api/Public/turntable?token=" + LoginUtils.getUser()?.token)

        mAgentWeb?.jsInterfaceHolder
            ?.addJavaObject("injectedObject", MyJavascriptInterface(this, "", "", "", ""))//注入Js类

    }

    override fun setData(info: String) {

    }

    override fun initData() {
    }

    override fun onPause() {
        super.onPause();
        mAgentWeb?.let {
            it.webLifeCycle?.onPause()
        }

    }



    override fun onResume() {
        super.onResume()
        var agentWeb = mAgentWeb
        if (agentWeb != null) {
            agentWeb.webLifeCycle?.onResume()
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        var agentWeb = mAgentWeb
        if (agentWeb != null) {
            agentWeb.webLifeCycle?.onDestroy()
        }

        // Detaching here pairs with the attach in init, so the presenter holds this view only for
        // the activity's lifetime.
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_web_zl
    }
}
