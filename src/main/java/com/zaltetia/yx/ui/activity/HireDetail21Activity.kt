/*
 * Shows the details of one task order. start reads the task_id extra, and both start and onRestart
 * ask HireDetail2Presenter to fetch the order with the user token and the App's lng/lat. The
 * presenter answers through setData, which fills the views and the image grid, or through
 * setError. Tapping the phone number requests a virtual number, which comes back in setData2 and
 * opens the dialer. The presenter is attached in init and detached in onDestroy.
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
import com.zaltetia.yx.util.DTUtils
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_hire_detail2.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class HireDetail21Activity : BaseActivity(), HireDetail2Contract.View {


    /**
     * Lazy, so the presenter is built on first use in the init block, where attachView binds it to
     * this view before any request is made.
     */
    private val mPresenter by lazy { HireDetail2Presenter(this) }

    init {
        mPresenter.attachView(this)
    }


    /**
     * order_status picks the extra rows: "4" shows ckjd and "0" shows the countdown and dd. For
     * example, status "0" with surplus_hour "15" shows "15分钟".
     */
    override fun setData(info: OrderDetailBean3) {
        // Kept for the address click handler, which reads lat, lng and task_address from it.
        bean = info
        if (info.order_status == "4") {
            ckjd.visibility = View.VISIBLE
        } else {
            ckjd.visibility = View.GONE
        }
        // ckjd's click handler passes this as report_id.
        appeal_id = info.appeal_id
        if (info.order_status == "0") {
            time2.visibility = View.VISIBLE
            time.visibility = View.VISIBLE
            time.text = info.surplus_hour + "分钟"
        } else {
            time2.visibility = View.GONE

            time.visibility = View.GONE
            time.text = info.surplus_hour + "分钟"

        }
        if (info.order_status == "0") {
            dd.visibility = View.VISIBLE

        } else {
            dd.visibility = View.GONE

        }
        num_tv.text = info.order_sn
        bt.text = info.task_name
        dhh.text = info.user_mobile
        user_mobile = info.user_mobile
        // The dial request in initData sends order_sn and user_id.
        order_sn = info.order_sn
        user_id = info.user_id
        jl22.text = info.distance_text
        zt2.text = info.order_status_name
        adr.text = info.task_address
        mb.text = info.task_ideal
        je.text = "¥${info.task_commission}"
        desc.text = info.task_content
        // The docking and completion time rows are hidden while their value is null or blank.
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
        // Only the exact string "0" hides jiaji; any other value, including an empty one, shows
        // it.
        if (info.task_add_price == "0") {
            jiaji.visibility = View.GONE
        } else {
            jiaji.visibility = View.VISIBLE

        }
        // adapter is lateinit and set in initData, so this line needs initData to have run first.
        adapter.setNewData(info.task_img)


    }

    override fun setData2(info: PhoneBean) {
        // ACTION_DIAL only fills in the dialer and does not place the call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.privateNumber)))


    }

    override fun setError() {
        DialogUtils.newInstance().Show6(this)

    }

    lateinit var adapter: IamgeHireAdapter
    override fun initView() {

        iv_left.onClick {
            finish()
        }
        tv_title.text = "订单详情"

    }

    var app2: App? = null
    override fun initData() {
        // The virtual number request answers through setData2.
        dhh.onClick {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("order_sn", order_sn)
            params.put("user_id", user_id)
            mPresenter.getData2("Api/User/dialVirtualNumber", params)
        }
        adr.onClick {
            if (DTUtils.isAvilible(this@HireDetail21Activity, "com.baidu.BaiduMap")) {
                // If bean is still null, the coordinates appear as "null" in the string.
                // Uri.encode stops separators in the address from breaking the query.
                val uri: Uri =
                    Uri.parse("baidumap://map/direction?destination=latlng:${bean?.lat},${bean?.lng}|name:${Uri.encode(bean?.task_address)}&mode=driving")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else {
                DialogUtils.newInstance().Show3(this@HireDetail21Activity, getString(R.string.gffg))
            }
        }

        // The cast needs the application class to be App. startLocation runs so the detail
        // requests can read lng and lat.
        app2 = this.applicationContext as App
        app2?.startLocation()
        rv.layoutManager = GridLayoutManager(this, 4)

        adapter = IamgeHireAdapter(list)
        adapter.bindToRecyclerView(rv)
        // Opens the image viewer with every image and the tapped index.
        adapter.setOnItemClickListener { adapter, view, position ->

            startActivity<LookBigImgActivity>("imgBeen" to adapter.data,"position" to position)


        }
    }

    /**
     * Fetches the detail again on return to this screen, so status and distance are up to date.
     */
    override fun onRestart() {
        super.onRestart()
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("lng", app2?.lng)
        params.put("lat", app2?.lat)
        params.put("id", ids)
        mPresenter.getData("/Api/TaskOrder/get_task_order_detail", params)
    }


    override fun layoutId(): Int = R.layout.activity_hire_detail2

    var list = ArrayList<String>()
    var bean: OrderDetailBean3? = null
    var user_mobile = ""
    var order_sn = ""
    var user_id = ""
    var appeal_id = ""

    override fun start() {
        ckjd.onClick {
            startActivity<SsDetailActivity>("report_id" to appeal_id, "type3" to 1)
        }
        // The task_id extra is required: !! throws NullPointerException when it is missing.
        ids = intent.getStringExtra("task_id")!!
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("lng", app2?.lng)
        params.put("lat", app2?.lat)
        params.put("id", ids)
        mPresenter.getData("/Api/TaskOrder/get_task_order_detail", params)
    }

    /**
     * Set in start and reused by onRestart's request.
     */
    var ids = ""
    override fun onDestroy() {

        super.onDestroy()
        mPresenter.detachView()
    }

}
