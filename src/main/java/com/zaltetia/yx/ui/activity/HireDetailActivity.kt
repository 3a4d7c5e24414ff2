/*
 * Shows one task's details and lets a rider grab it. initData reads the task id and starts
 * location, then net3 asks the presenter for the task detail. The presenter answers through
 * setData, which fills the views, starts the countdowns and sets the jd999 and is_order_taking
 * flags. A grab tap checks jd999 and the rider's certification, then checks is_order_taking, and
 * finally sends the order request. Its reply reaches setData2, which loads the detail again.
 */
package com.zaltetia.yx.ui.activity

import android.app.AlertDialog
import android.graphics.Color
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.IamgeHireAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.HireDetalBean
import com.zaltetia.yx.bean.ZTBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HireDetailContract
import com.zaltetia.yx.mvp.presenter.HireDetailPresenter
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils
import com.zaltetia.yxzb.ui.activity.ReportActivity

import java.util.Formatter
import java.util.Locale

import kotlinx.android.synthetic.main.activity_hire_detail.*

import org.jetbrains.anko.act
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class HireDetailActivity : BaseActivity(), HireDetailContract.View {
    /**
     * Called each time a detail load succeeds, including reloads after onRestart and after
     * grabbing, so every timer is cancelled before it is replaced.
     */
    override fun setData(info: HireDetalBean) {
        num_tv.text="订单编号：${info.order_sn}"
        bt.text = info.task_name
        xyz2.text = info.limit_point
        je.text = "￥${info.task_commission}"
        // Only is_order_taking "0" gets the red colour; any other value, including an empty one,
        // gets the green.
        if (info.is_order_taking=="0"){
            jl22.setTextColor(Color.parseColor("#FF6464"))
        }else{
            jl22.setTextColor(Color.parseColor("#19C17E"))
        }

        jl22.text = info.distance_text
        // The report button is hidden when the task's user_id matches the logged-in user; with no
        // user logged in, the comparison is against null.
        if (info.user_id==LoginUtils.getUser()?.user_id){
            tv_right.visibility=View.GONE
        }else{
            tv_right.visibility=View.VISIBLE
        }
        adr.text = info.task_address
        mb.text = info.task_ideal
        desc.text=info.task_content
        // Kept so the grab handler in start can check the distance flag without reloading the
        // detail.
        is_order_taking=info.is_order_taking
        if (info.task_add_price=="0"){
            jiaji.visibility=View.GONE
        }else{
            jiaji.visibility=View.VISIBLE
        }
        // Needs start() to have run first, since adapter is lateinit and reading it earlier
        // throws.
        adapter.setNewData(info.task_img)
        // toLong throws on non-numeric text; the catch swallows that, and no countdown is shown.
        try {
            // Cancelled first so a reload does not leave two timers writing to the same view.
            timer?.cancel()
            if (!info.surplus_hour.isNullOrBlank()) {
                timer = object : CountDownTimer(info.surplus_hour.toLong() * 1000, 1000) {
                    override fun onFinish() {
                        time.text = "00:00:00"
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        time.text = stringForTime(millisUntilFinished)
                    }

                }
                timer?.start()
            }
        } catch (e: Exception) {
        }

        grabTimer?.cancel()
        // A value of exactly "3" enables the button at once without a timer; every other value is
        // parsed to a Long, and a non-numeric one throws here, outside the try.
        if (info.surplus_seconds=="3"){
            jd999 = 1
            commit12.text ="接单"
            commit12.backgroundResource = R.drawable.bg_jb
        }else{
            jd999 = 0
            commit12.text ="${info.surplus_seconds}s"
            commit12.backgroundResource = R.drawable.bg_25h2

            val currentTime = System.currentTimeMillis()
            // The value is taken as seconds, turned into milliseconds, and the current time is
            // subtracted; for example, a result 4500 ms ahead of now runs the timer for 4500 ms.
            val endTime = (info.surplus_seconds.toLong()*1000)- currentTime
            if (endTime>0){
                // Any positive remainder under a second is raised to 1000 ms, so the timer still
                // ticks once before onFinish enables the button.
                val time = if (endTime<1000){
                    1000L
                }else{
                    endTime
                }
                grabTimer = object :CountDownTimer(time,1000){
                    override fun onFinish() {
                        jd999 = 1
                        commit12.text ="接单"
                        commit12.backgroundResource = R.drawable.bg_jb
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        commit12.text ="${millisUntilFinished/1000}s"
                    }
                }.start()
            }else{
                jd999 = 1
                commit12.text ="接单"
                commit12.backgroundResource = R.drawable.bg_jb
            }

        }
    }

    /**
     * Handles the order_taking reply: it shows the server message, then reloads so the button and
     * the flags match the new state.
     */
    override fun setData2(info: String) {
        toast(info)
        net3()
    }

    var timer: CountDownTimer? = null
    private var grabTimer: CountDownTimer? = null
    /**
     * The init block forces creation when the activity is built, so the presenter exists and is
     * attached before any lifecycle callback.
     */
    val mPresenter by lazy { HireDetailPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Starts as "0", so a grab tap before the first load ends with the distance toast.
     */
    var is_order_taking="0"

    var app2: App? = null
    /**
     * Reloads when the user returns from another screen, such as report or certification.
     */
    override fun onRestart() {
        super.onRestart()
        net3()
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "任务详情"
        tv_title.onClick {
            DialogGetData(this@HireDetailActivity).get_help_info("20")
        }
        tv_right.text = "举报"
        tv_right.onClick {
            startActivity<ReportActivity>("task_id" to task_id)
        }
    }

    /**
     * Gate for the grab button: 0 ignores taps, 1 allows the certification check. setData and the
     * grab countdown's onFinish set it.
     */
    var jd999 = 0

    private var mFormatBuilder: StringBuilder? = null
    private var mFormatter: Formatter? = null
    /**
     * Reuses the shared builder, clearing it first; without setLength(0), each result would add to
     * the last one. For example, 3725000 ms gives 3725 s, hours 1, minutes 2, seconds 5, so
     * "1:02:05", while 65000 ms gives "01:05". It needs initData to have run, or the !! throws.
     */
    fun stringForTime(timeMs: Long): String? {
        val totalSeconds = timeMs / 1000

        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        mFormatBuilder!!.setLength(0)
        return if (hours > 0) {
            mFormatter!!.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter!!.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    var task_id = ""
    override fun initData() {
        // app2 must be set before net3, or lng and lat are sent as null.
        app2 = act.applicationContext as App
        app2?.startLocation()
        mFormatBuilder = java.lang.StringBuilder();
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        // Throws if the activity was started without a task_id extra.
        task_id = intent.getStringExtra("task_id")!!
        net3()
    }

    /**
     * Every detail request sends the token, the current coordinates and the task id; the result
     * comes back through setData.
     */
    private fun net3() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("lng", app2?.getLng())
        params.put("lat", app2?.getLat())

        params.put("task_id", task_id)
        mPresenter.getData("/Api/Task/get_task_detail", params)
    }

    override fun start() {
        rv.layoutManager = GridLayoutManager(act, 4)
         // Starts from the empty list; setData later replaces its contents with the task images.
         adapter =IamgeHireAdapter(list)
         adapter.bindToRecyclerView(rv)

        // Opens the image viewer with the whole image list and the tapped index.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<LookBigImgActivity>("imgBeen" to adapter.data, "position" to position)
        }
        commit12.onClick {
            if (jd999 == 0) {
                return@onClick
            }

            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)

            // Fetches the rider's status on every grab tap rather than caching it, and tags the
            // request with this activity.
            OkGo.post<BaseResponse<ZTBean>>(StringUrlUtils.addString("Api/User/get_rider_info"))
                .tag(this@HireDetailActivity)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ZTBean>>(this@HireDetailActivity) {
                    override fun onSuccess(response: BaseResponse<ZTBean>?) {
                        val dataResJson = response?.data
                        // A request is possible only when both flags are "1"; otherwise the when
                        // below picks a prompt, and certification values other than "0", "1" and
                        // "2" do nothing.
                        if (dataResJson!!.is_certification == "1" && dataResJson.is_rider == "1") {
                            //判断是否超出配送距离
                            if (is_order_taking=="1"){
                                // A confirmation comes first; the order request is sent with the
                                // current coordinates only after the user confirms.
                                DialogUtils.newInstance().Show(
                                    act,
                                    "确定要接单吗?",
                                    object : DialogCallBack {
                                        override fun onConfirm() {
                                            val params = HttpParams()
                                            params.put("token", LoginUtils.getUser()?.token)
                                            params.put("task_id", task_id)
                                            params.put("rider_longitude", app2?.getLng())
                                            params.put("rider_latitude", app2?.getLat())
                                            mPresenter.getData2("/Api/TaskOrder/order_taking", params)
                                        }
                                    })
                            }else{
                                toast("超出配送距离,不能接单")
                            }

                        } else {
                            //0未认证 1已认证 2审核中
                            when (dataResJson.is_certification) {
                                "0" -> {
                                    //去实名认证
                                    showDialogs(object : DialogCallBack {
                                        override fun onConfirm() {
                                            startActivity<SmrzActivity>()
                                        }
                                    })
                                }
                                "1" -> {
                                    //未审核
                                    if (dataResJson.is_rider == "0") {
                                        toast("游侠认证待审核")
                                    } else {
                                        showDialogs(object : DialogCallBack {
                                            override fun onConfirm() {
                                                startActivity<AuthenticationActivity>()
                                            }
                                        },"你还没有认证游侠")
                                    }
                                }
                                "2" -> {
                                    //审核中
                                    toast("身份认证在审核中")
                                }
                            }

                        }

                    }

                })
        }
    }


    /**
     * Cancels both timers so their ticks stop writing to the views of a finished activity, then
     * detaches the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        grabTimer?.cancel()
        mPresenter.detachView()

    }

    override fun layoutId(): Int {
        return R.layout.activity_hire_detail
    }

    var list = arrayListOf<String>()

    lateinit var adapter:IamgeHireAdapter

    /**
     * Uses a fixed real-name title; its overload below takes the title from the caller. In both,
     * the confirm button dismisses the dialog before the callback runs, and cancel only dismisses
     * it.
     */
    fun showDialogs(callBack: DialogCallBack) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_views3, null)
        val tvNo = view.findViewById<TextView>(R.id.tvNo)
        val tvYes = view.findViewById<TextView>(R.id.tvYes)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle2)
        tvTitle.text = "你还没有实名认证！"
        tvYes.text = "去认证"
        tvNo.text = "取消"
        val dialog = AlertDialog.Builder(this).create()
        // The window background is made transparent so only the inflated layout's own background
        // shows.
        dialog.window?.let { w -> w.setBackgroundDrawableResource(android.R.color.transparent) }
        dialog.setView(view)
        tvYes.onClick {
            dialog.dismiss()
            callBack.onConfirm()
        }
        tvNo.onClick {
            dialog.dismiss()
        }

        dialog.show()
    }
    fun showDialogs(callBack: DialogCallBack,str:String) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_views3, null)
        val tvNo = view.findViewById<TextView>(R.id.tvNo)
        val tvYes = view.findViewById<TextView>(R.id.tvYes)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle2)
        tvTitle.text = str
        tvYes.text = "去认证"
        tvNo.text = "取消"
        val dialog = AlertDialog.Builder(this).create()
        dialog.window?.let { w -> w.setBackgroundDrawableResource(android.R.color.transparent) }
        dialog.setView(view)
        tvYes.onClick {
            dialog.dismiss()
            callBack.onConfirm()
        }
        tvNo.onClick {
            dialog.dismiss()
        }

        dialog.show()
    }
}
