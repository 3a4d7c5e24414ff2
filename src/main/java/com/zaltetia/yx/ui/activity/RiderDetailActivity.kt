/*
 * Shows one rider delivery task. start sends the presenter the task id from the launching intent,
 * plus the coordinates held by App, and the presenter hands the parsed Detailbean back through
 * setData to fill the labels. initData must run before start, because start reads app2, and an
 * unset app2 sends null lng and lat. The presenter is attached when the activity object is built
 * and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.graphics.Color
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.Detailbean
import com.zaltetia.yx.mvp.contract.RiderDetailContract
import com.zaltetia.yx.mvp.presenter.RiderDetailPresenter
import com.zaltetia.yx.util.DialogGetData
import kotlinx.android.synthetic.main.activity_rider_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class RiderDetailActivity : BaseActivity(), RiderDetailContract.View {
    var app2: App? = null
    private val mPresenter: RiderDetailPresenter by lazy {
        RiderDetailPresenter(this)
    }

    /**
     * Runs at construction, so the lazy presenter is created here rather than on first use.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: Detailbean) {
        num_tv.text = "订单编号：${info.order_sn}"
        time.text = "${info.delivery_time}"

        bt.text = info.shop_name
        jl22.text = info.distance_text
        // Only the exact string "0" picks the first color; any other value, including null, picks
        // the second.
        if (info.is_distance == "0") {
            jl22.setTextColor(Color.parseColor("#FF6464"))
        } else {
            jl22.setTextColor(Color.parseColor("#19C17E"))
        }
        //取货至送货距离
        jl2.text = info.actual_delivery_distance_text
        dx.text = info.product_type
        desc.text = info.remark
        // Both price labels show the same total_express_amount.
        dx2.text = "¥${info.total_express_amount}"
        dx3.text = "¥${info.total_express_amount}"
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "任务详情"
        tv_title.onClick {
            DialogGetData(this@RiderDetailActivity).get_help_info("22")

        }

    }


    override fun initData() {
        app2 = applicationContext as App
        // Location is requested here; start sends whatever lng and lat App holds at that moment.
        app2?.startLocation()
        num_tv.onClick {
            startActivity<ApplyActivity>()
        }
    }

    override fun start() {
        val id = intent.getStringExtra("task_id")
        val httpParams = HttpParams()
        httpParams.put("lng", app2?.lng)
        httpParams.put("lat", app2?.lat)
        httpParams.put("task_id", id)
        mPresenter.getData("/Api/Rider/get_express_task_detail", httpParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_rider_detail
    }
}
