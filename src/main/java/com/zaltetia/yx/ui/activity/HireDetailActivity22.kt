/*
 * Shows the details of one task fetched from the server. initData starts location through App,
 * builds request params from the user token, the App coordinates and the task_id intent extra, and
 * passes them to the presenter. The presenter answers through setData, which fills the views and
 * hands the image list to the grid adapter set up in start. The presenter is attached during
 * construction and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.os.CountDownTimer
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.IamgeHireAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.HireDetalBean
import com.zaltetia.yx.mvp.contract.HireDetailContract
import com.zaltetia.yx.mvp.presenter.HireDetailPresenter
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.LoginUtils

import java.util.Formatter
import java.util.Locale

import kotlinx.android.synthetic.main.activity_hire_detail33.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/*雇佣详情*/
class HireDetailActivity22 : BaseActivity(), HireDetailContract.View {
    private val mPresenter by lazy { HireDetailPresenter(this) }

    /**
     * Runs during construction, so the view is attached before any lifecycle callback or request.
     */
    init {
        mPresenter.attachView(this)
    }


    override fun setData2(info: String) {

    }

    override fun setData(info: HireDetalBean) {
        num_tv.text = "订单编号：${info.order_sn}"
        bt.text = info.task_name
        adr2.text = info.add_time
        jl22.text = info.distance_text
        adr.text = info.task_address
        mb.text = info.task_ideal
        je.text = "¥${info.task_commission}"
        desc.text = info.task_content
        // Compared as a string, so only the exact text "0" hides jiaji; any other value, including
        // an empty one, shows it.
        if (info.task_add_price == "0") {
            jiaji.visibility = View.GONE
        } else {
            jiaji.visibility = View.VISIBLE
        }

        // The adapter is lateinit, so start must have run before the response arrives or this
        // access throws.
        adapter.setNewData(info.task_img)

        time.text="${info.surplus_hour}小时"


    }

    var task_id: String = ""
    var timer: CountDownTimer? = null

    var app2: App? = null

    private var mFormatBuilder: StringBuilder? = null
    private var mFormatter: Formatter? = null
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "任务详情"
        tv_title.onClick {
            DialogGetData(this@HireDetailActivity22).get_help_info("20")
        }
    }

    /**
     * Example: 3,725,000 ms gives 3725 s, so 5 s, 2 min and 1 h, which formats as "1:02:05";
     * 65,000 ms has no hours and gives "01:05". The shared builder is cleared first so the
     * Formatter does not append to earlier output, and initData must have created both.
     */
    fun stringForTime(timeMs: Long): String? {
        var totalSeconds = (timeMs / 1000)

        var seconds = totalSeconds % 60;
        var minutes = totalSeconds / 60 % 60;
        var hours = totalSeconds / 3600;
        mFormatBuilder!!.setLength(0)
        return if ((hours > 0)) mFormatter!!.format("%d:%02d:%02d", hours, minutes, seconds).toString() else mFormatter!!.format("%02d:%02d", minutes, seconds).toString()
    }

    override fun initData() {


        app2 = applicationContext as App

        app2?.startLocation()

        mFormatBuilder = StringBuilder()
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())

        // Throws if the activity was started without a task_id extra.
        task_id = intent.getStringExtra("task_id")!!

        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // Read right after startLocation, so these hold whatever App currently stores.
        params.put("lng", app2?.lng)
        params.put("lat", app2?.lat)
        params.put("task_id", task_id)
        mPresenter.getData("/Api/Task/get_my_task_detail", params)
    }

    override fun start() {
        rv.layoutManager = GridLayoutManager(this, 4)
        adapter = IamgeHireAdapter(list)
        adapter.bindToRecyclerView(rv)
        // Opens the viewer with the whole image list and the tapped index.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> startActivity<LookBigImgActivity>("imgBeen" to adapter.data, "position" to position) }

    }

    var list = arrayListOf<String>()
    lateinit var adapter: IamgeHireAdapter
    override fun layoutId(): Int = R.layout.activity_hire_detail33

    /**
     * Detaching stops presenter callbacks from reaching views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        mPresenter.detachView()
    }
}
