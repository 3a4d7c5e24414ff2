/*
 * Hosts a help-task web page in an AgentWeb view. start reads a GoodsBean9 from the intent and
 * opens its help_task_url inside the ll container. It also exposes a JavaScript bridge built from
 * the bean's share URL, image and name. mAgentWeb stays null until start runs, so the pause,
 * resume and destroy overrides check it before forwarding to the web view's lifecycle. The
 * presenter is attached at construction and detached on destroy.
 */
package com.zaltetia.yx.ui.activity

import android.widget.LinearLayout
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.GoodsBean9
import com.zaltetia.yx.mvp.contract.WebZlContract
import com.zaltetia.yx.mvp.presenter.WebZlPresenter
import com.zaltetia.yx.util.MyJavascriptInterface
import kotlinx.android.synthetic.main.activity_web_zl.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class WebZlActivity : BaseActivity(), WebZlContract.View {
    private val mPresenter: WebZlPresenter by lazy { WebZlPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "助力任务"
    }

    var mAgentWeb: com.just.agentweb.AgentWeb? = null

    override fun start() {
        // The cast throws if the "bean" extra is missing or is not a GoodsBean9.
        val bean = intent.getSerializableExtra("bean") as GoodsBean9
        mAgentWeb = com.just.agentweb.AgentWeb.with(this)//传入Activity or Fragment
            .setAgentWebParent(
                ll as LinearLayout,
                LinearLayout.LayoutParams(-1, -1)
            )//传入AgentWeb的父控件,传入AgentWeb 的父控件 。如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams

            .useDefaultIndicator()// 使用默认进度条

            .createAgentWeb().ready().go(bean.help_task_url)

       // Page scripts reach the bridge under the name injectedObject, and the last argument is
       // fixed share text rather than a bean field.
       mAgentWeb?.jsInterfaceHolder
            ?.addJavaObject("injectedObject", MyJavascriptInterface(this,bean.share_url,bean.goods_img,bean.goods_name,"助力帮好友免费拿商品"))//注入Js类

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
        var agentWeb=mAgentWeb
        if (agentWeb!=null){
            agentWeb.webLifeCycle?.onResume()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        var agentWeb=mAgentWeb
        if (agentWeb!=null){
            agentWeb.webLifeCycle?.onDestroy()
        }
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_web_zl
    }
}
