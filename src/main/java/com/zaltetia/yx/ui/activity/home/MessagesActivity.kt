package com.zaltetia.yx.ui.activity.home

import android.annotation.SuppressLint
import android.view.View

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.MessageH0me
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_messages.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MessagesActivity : BaseActivity(){
    override fun initData() {
        Net(this)
    }

    override fun initView() {

        iv_back.onClick { finish() }

        rlxt.onClick {
            startActivity<SystermMessagesActivity>()
        }
        rldd.onClick {
            startActivity<OrderMessagesActivity>()
        }
    }

    override fun start() {

    }
    override fun onRestart() {
        super.onRestart()
        Net(this)

    }
    override fun layoutId(): Int {
        return R.layout.activity_messages
    }
    @SuppressLint("SetTextI18n")
    private fun Net(activity: MessagesActivity) {
        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)

        OkGo.post<BaseResponse<MessageH0me>>("http://app.example/Api/User/getPushNumber")
            .tag(activity)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MessageH0me>>(activity) {
                override fun onSuccess(info: BaseResponse<MessageH0me>?) {
                    val info = info!!.data

                    if (Integer.parseInt(info!!.sys_count) > 0) {
                        num1.setText(info!!.sys_count)
                        num1.setVisibility(View.VISIBLE)
                    }else{
                        num1.setVisibility(View.GONE)
                    }




                        time1.setText(info!!.sys_news_time)
                        tv_content.setText(info!!.sys_news)
                        desc.setText(info!!.order_news)
                        time2.setText(info!!.order_news_time)
                        if (Integer.parseInt(info!!.order_count) > 0) {
                            num2.setText(info!!.order_count)
                            num2.setVisibility(View.VISIBLE)
                        } else {
                            num2.setVisibility(View.GONE)
                        }

                }
            })
    }

}
