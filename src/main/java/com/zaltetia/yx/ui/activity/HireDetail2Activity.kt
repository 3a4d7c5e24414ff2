/*
 * Shows the detail of one hire order. start reads the task id from the intent and requests the
 * order detail with the token, location and id. The result arrives in setData, which fills the
 * views and the image grid and saves order_sn, user_id and appeal_id for the click handlers.
 * Tapping the phone text requests a virtual number, and setData2 dials it. The detail is requested
 * again on every onRestart.
 */
package com.zaltetia.yx.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.IamgeHireAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.OrderDetailBean3
import com.zaltetia.yx.bean.PhoneBean
import com.zaltetia.yx.mvp.contract.HireDetail2Contract
import com.zaltetia.yx.mvp.presenter.HireDetail2Presenter
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_hire_detail2.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class HireDetail2Activity : BaseActivity(), HireDetail2Contract.View {
    /**
     * Built in initData; setData reads it, so initData must run before any setData or the lateinit
     * access throws.
     */
    lateinit var  adapter: IamgeHireAdapter
    var app2: App? = null
    override fun layoutId(): Int {
        return R.layout.activity_hire_detail2
    }

    override fun setData(info: OrderDetailBean3) {
        // Only status "4" shows the appeal entry, whose click opens SsDetailActivity with the
        // appeal_id saved just below.
        if (info.order_status == "4"){
            ckjd.visibility=View.VISIBLE
        }else{
            ckjd.visibility=View.GONE
        }
        appeal_id=info.appeal_id
        // The countdown shows only for status "0", but the text is set in both branches, so
        // surplus_hour 15 always yields "15分钟".
        if (info.order_status == "0") {
            time2.visibility = View.VISIBLE
            time.visibility = View.VISIBLE
            time.text = "${info.surplus_hour}分钟"
        }else{
            time2.visibility = View.GONE
            time.visibility = View.GONE
            time.text ="${info.surplus_hour}分钟"
        }

        num_tv.text = info.order_sn
        dhh.text = info.receiving_user_mobile
        user_mobile=info.receiving_user_mobile
        order_sn=info.order_sn
        user_id=info.receiving_user_id
        bt.text = info.task_name
        jl22.text = info.distance_text
        zt2.text = info.order_status_name
        adr.text = info.task_address
        mb.text = info.task_ideal
        je.text = "¥${info.task_commission}"
        desc.text = info.task_content
        dd.visibility = View.GONE
        if (info.docking_time.isNullOrBlank()) {
            time2w.visibility = View.GONE
            time22.visibility = View.GONE
        } else {
            time2w.visibility = View.VISIBLE
            time22.visibility = View.VISIBLE
            time22.text = info.docking_time
        }
        if (info.completion_time.isNullOrBlank()) {
            time3.visibility = View.GONE
            time33.visibility = View.GONE
        } else {
            time3.visibility = View.VISIBLE
            time33.visibility = View.VISIBLE
            time33.text = info.completion_time
        }
        time11.text = info.add_time
        // Only the exact string "0" hides the add-price badge; any other value, including an empty
        // one, shows it.
        if (info.task_add_price == "0") {
            jiaji.visibility = View.GONE
        } else {
            jiaji.visibility = View.VISIBLE
        }
        adapter.setNewData(info.task_img)
    }

    /**
     * Task id taken from the intent in start and sent again by onRestart.
     */
    var ids = ""

    private val mPresenter by lazy {
        HireDetail2Presenter(this)
    }

    /**
     * Runs at construction, so the lazy presenter is created and attached before any lifecycle
     * callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setData2(info: PhoneBean) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+info.privateNumber)))
    }

    override fun setError() {
        DialogUtils.newInstance().Show6(this)
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "订单详情"
    }

    override fun initData() {
        dhh.onClick {
            val params=HttpParams()
            params.put("token",LoginUtils?.user?.token)
            params.put("order_sn",order_sn)
            params.put("user_id",user_id)
            mPresenter.getData2("Api/User/dialVirtualNumber",params)
        }
        // The cast throws if the application object is not App; lng and lat may still be null when
        // the first request is built.
        app2 = applicationContext as App
        app2?.startLocation()
        // Four images per row.
        rv.layoutManager = GridLayoutManager(this,4)
        // Starts from the empty list; setNewData later replaces its contents.
        adapter = IamgeHireAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, view9, position ->
            startActivity<LookBigImgActivity>("imgBeen" to adapter.data, "position" to position)
        }
    }
    /**
     * Refreshes the detail on return to this screen, with the current location and the same ids.
     */
    override fun onRestart() {
        super.onRestart()
        val params=HttpParams()
        params.put("token",LoginUtils?.user?.token)
        params.put("lng",app2?.lng)
        params.put("lat",app2?.lat)
        params.put("id",ids)
        mPresenter.getData("/Api/TaskOrder/get_task_order_detail",params)
    }
    var user_mobile =""
    var order_sn =""
    var user_id =""
    var appeal_id=""
    override fun start() {
        ckjd.onClick {
            startActivity<SsDetailActivity>("report_id" to appeal_id,"type3" to 0)
        }
        // Throws if the launching intent has no task_id extra.
        ids=intent.getStringExtra("task_id")!!
        val params=HttpParams()
        params.put("token",LoginUtils?.user?.token)
        params.put("lng",app2?.lng)
        params.put("lat",app2?.lat)
        params.put("id",ids)
        mPresenter.getData("/Api/TaskOrder/get_task_order_detail",params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so it no longer holds this finished activity.
        mPresenter.detachView()
    }

    var list = arrayListOf<String>()
}
