/*
 * Shows the rider's task list, a button that switches order taking on or off, and a set of dialogs
 * and a floating banner around them. lazyLoad starts location, wires the button, the list and
 * pull-to-refresh, then requests rider data (net2) and the task list (getNet) through mPresenter.
 * The View overrides setData through setData4 update the shared list or the button.
 * is_order_receiving and the button's label must stay in step, because setData2 and setData3 both
 * write them and the click handler reads the label. An EventBus handler turns events with code
 * 1091 into the floating banner.
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.RiderAdapter
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.JDBean
import com.zaltetia.yx.bean.PSBean
import com.zaltetia.yx.bean.RideBean
import com.zaltetia.yx.bean.ZTBean
import com.zaltetia.yx.bean.ZTBren
import com.zaltetia.yx.mvp.contract.RiderContract
import com.zaltetia.yx.mvp.presenter.RiderPresenter
import com.zaltetia.yx.ui.activity.AuthenticationActivity
import com.zaltetia.yx.ui.activity.OrderListActivity
import com.zaltetia.yx.ui.activity.RiderDetailActivity
import com.zaltetia.yx.ui.activity.WEbbActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils
import com.zaltetia.yx.util.eventBus.Event

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class RiderFragment : BaseFragment(), RiderContract.View {
    /**
     * Created on first use, so requireActivity() is not called while the fragment is being
     * constructed and has no activity yet.
     */
    internal val mPresenter: RiderPresenter by lazy {
        RiderPresenter(
                requireActivity()
        )
    }

    /**
     * Maps the server's receiving state onto the button: "0" shows the take-orders look, "2" shows
     * a blank label, and any other value shows the receiving look. The blank label set for "2" is
     * what the click handler in lazyLoad checks before it refuses a change.
     */
    override fun setData2(info: JDBean) {
        is_order_receiving = info.is_order_receiving
        if (info.is_order_receiving == "0") {
            view!!.findViewById<TextView>(R.id.jdlx).setBackgroundResource(R.mipmap.but_ls_jd)
            view!!.findViewById<TextView>(R.id.jdlx).setText("接单")
        } else if (info.is_order_receiving == "2") {
            view!!.findViewById<TextView>(R.id.jdlx).setBackgroundResource(R.mipmap.but_yjd)
            view!!.findViewById<TextView>(R.id.jdlx).setText("")
        } else {
            view!!.findViewById<TextView>(R.id.jdlx).setBackgroundResource(R.mipmap.but_red_jdz)
            view!!.findViewById<TextView>(R.id.jdlx).setText("接单中")
        }
    }

    /**
     * Set in lazyLoad; getNet and setData4 read lng and lat through the safe call, so both give
     * null until lazyLoad has assigned it.
     */
    var app2: App? = null
    lateinit var adapter: RiderAdapter
    /**
     * Read only by setData3: with status 2, the product-type dialog opens only when this equals 1.
     */
    var jdtype = 0
    /**
     * Current receiving state as text. setData2 copies it from the server, and setData3 status 3
     * flips it between "0" and "1", so it decides which way the next switch goes.
     */
    var is_order_receiving = "0"
    override fun getLayoutId(): Int = R.layout.fragment_rider

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
        // The cast throws if the fragment has no activity, because a null application context
        // cannot be cast to the non-null App type.
        app2 = activity?.applicationContext as App
        app2?.startLocation()
        view!!.findViewById<TextView>(R.id.jdlx).onClick {
            // An empty label means setData2 last received state "2". The toast shows the user id,
            // and the tap stops here without calling lazyLoadAction.
            if (view!!.findViewById<TextView>(R.id.jdlx).text.toString() == "") {
                Toast.makeText(activity, "id:${app2!!.userserver?.user_id.toString()}正在配送，无法修改状态", Toast.LENGTH_SHORT)
                        .show()
                return@onClick
            }
            lazyLoadAction()
        }

        net2()

        view!!.findViewById<RecyclerView>(R.id.rv9).layoutManager = LinearLayoutManager(requireActivity())
        adapter = RiderAdapter(list)
        adapter.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.rv9))
        // Opens the detail screen, passing the tapped row's order_id from list as task_id.
        adapter.setOnItemClickListener { adapter, view, position ->
            AnkoInternals.internalStartActivity(
                    requireActivity(),
                    RiderDetailActivity::class.java,
                    arrayOf("task_id" to list[position].order_id)
            )
        }
        // Pull-to-refresh sets p to 1 so that setData replaces the list instead of appending to
        // it. It also re-enables load-more, which an empty or short load may have switched off.
        // finishRefresh(2000) closes the header after two seconds even if no reply has come.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            p = 1
            getNet()
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(2000)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // With fewer than 10 rows held, load-more is switched off without sending a request.
            // For example, 7 rows stops paging, while 10 rows raises p to 11's predecessor step, p
            // + 1, and sends getNet.
            if (list.size < 10) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            } else {
                p += 1
                getNet()
            }
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(2000)
        }

        // Called last, so the refresh listener that calls getNet and the lateinit adapter used by
        // setData are both in place before the first load starts.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Filled by setData and read by position in the item click handler.
     */
    var list = ArrayList<RideBean>()

    /**
     * With p equal to 1, the list is cleared and refilled; otherwise rows are appended. An empty
     * reply steps p back by one and turns off load-more, so with p at 3 and 0 rows, p returns to 2
     * and the same p is not skipped.
     */
    override fun setData(info: ArrayList<RideBean>) {
        if (p == 1) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            list.clear()
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (info.size == 0) {
                p -= 1
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    /**
     * Requests rider data with the stored user's token. The token is null when getUser returns
     * null.
     */
    private fun net2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData2("/Api/Rider/get_rider_data", params)
    }

    /**
     * Sends the coordinates held by app2 together with p.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("lng", app2?.lng)
        params.put("lat", app2?.lat)
        params.put("p", p)
        mPresenter.getData("/Api/Rider/get_express_task_list", params)
    }

    override fun useEventBus(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Posts straight through OkGo instead of mPresenter, tags the request with the activity, and
     * hands the reply to RiderInfoCallback with this fragment.
     */
    fun pdd() {
        val params = HttpParams()

        params.put("token", LoginUtils.getUser()?.token)

        OkGo.post<String>(StringUrlUtils.addString("Api/User/get_rider_info"))
                .tag(requireActivity())
                .params(params)
                .execute(RiderInfoCallback(this, requireActivity()))
    }

    /**
     * Branches on info.status: 0 shows the dialog_views33 notice, 1 opens authentication after a
     * toast, 2 may open the product-type dialog, and 3 flips the button locally; any other status
     * does nothing. In case 3, rider_remind is shown only when switching from "0" on and
     * first_order_receiving is "1".
     */
    override fun setData3(info: ZTBren) {
        when (info.status) {
            0 -> {
                showDialogs2(object : DialogCallBack {
                    override fun onConfirm() {
                    }

                    override fun onCancel() {
                    }
                }, "")
            }
            1 -> {
                Toast.makeText(requireActivity(), "请认证游侠", Toast.LENGTH_SHORT).show()
                AnkoInternals.internalStartActivity(requireActivity(), AuthenticationActivity::class.java, arrayOf())
            }
            2 -> {
                if (jdtype == 1) {
                    showDialogs3(object : DialogCallBack {
                        override fun onConfirm() {
                        }

                        override fun onCancel() {
                        }
                    }, "")
                }
            }
            3 -> {
                if (is_order_receiving == "0") {
                    if (info.first_order_receiving == "1") {
                        showDialogs22(info.rider_remind)
                    }
                    view!!.findViewById<TextView>(R.id.jdlx).setBackgroundResource(R.mipmap.but_red_jdz)
                    view!!.findViewById<TextView>(R.id.jdlx).text = "接单中"
                    is_order_receiving = "1"
                } else {
                    is_order_receiving = "0"
                    view!!.findViewById<TextView>(R.id.jdlx).setBackgroundResource(R.mipmap.but_ls_jd)
                    view!!.findViewById<TextView>(R.id.jdlx).text = "接单"
                }
            }
        }
    }

    /**
     * Shows the message in a toast, then requests change_order_receiving with type fixed at 1 and
     * the current coordinates.
     */
    override fun setData4(info: String) {
        Toast.makeText(requireActivity(), "${info}", Toast.LENGTH_SHORT).show()

        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type", 1)
        params.put("lng", app2?.lng)
        params.put("lat", app2?.lat)
        mPresenter.getData3("/Api/Rider/change_order_receiving", params)
    }

    /**
     * Reloads from p 1 without the refresh header, so setData clears the list before adding rows.
     */
    fun updata99() {
        p = 1
        getNet()
    }

    /**
     * Re-reads the rider state only and leaves the list as it is.
     */
    fun updata() {
        net2()
    }

    /**
     * Shows dialog_views33. Only the yes button closes it, calling onConfirm before dismissing.
     */
    fun showDialogs2(callBack: DialogCallBack, message1: String) {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(
                R.layout.dialog_views33, null
        )


        val yes = view.findViewById(R.id.yes) as TextView

        val title = view.findViewById<TextView>(R.id.tv_title2)

        val builder = AlertDialog.Builder(context).create()
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(view)


        yes.onClick {
            callBack.onConfirm()
            builder.dismiss()
        }

        builder.show()
    }

    /**
     * Puts message1 in the layout's title view and adds one button that only dismisses.
     */
    fun showDialogs22(message1: String) {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(
                R.layout.dialog_views322, null
        )
        val yes = view.findViewById(R.id.yes) as TextView

        val message2 = view.findViewById<TextView>(R.id.title)
        message2.text = message1

        val builder = AlertDialog.Builder(context).create()
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(view)

        yes.onClick {
            builder.dismiss()
        }

        builder.show()
    }

    /**
     * Lets the rider pick one of four product types and sends the choice when yes is pressed. The
     * local id holds the choice: 0 for all, 1 for dj, 2 for xj, 3 for zj, and it stays 0 if
     * nothing is tapped.
     */
    fun showDialogs3(callBack: DialogCallBack, message1: String) {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(
                R.layout.dialog_views333, null
        )


        val yes = view.findViewById(R.id.yes) as TextView

        // Opens the web page with ids "7" and a title while leaving the dialog open.
        view.findViewById<TextView>(R.id.jdgz).onClick {
            AnkoInternals.internalStartActivity(
                    requireActivity(),
                    WEbbActivity::class.java,
                    arrayOf("ids" to "7", "bt" to "接单规则")
            )
        }
        val builder = AlertDialog.Builder(context).create()
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(view)

        var id = 0
        //全部
        val all = view.findViewById<TextView>(R.id.all)

        val dj = view.findViewById<TextView>(R.id.dj)
        val zj = view.findViewById<TextView>(R.id.zj)
        val xj = view.findViewById<TextView>(R.id.xj)
        // Each of the four handlers restyles all four buttons, so after any tap exactly one shows
        // the highlighted colour and background.
        all.onClick {
            id = 0
            all.setTextColor(Color.parseColor("#652D2A"))
            all.setBackgroundResource(R.mipmap.but_yellow)
            xj.setTextColor(Color.parseColor("#A5735D"))
            xj.setBackgroundResource(R.mipmap.but_dd)
            zj.setTextColor(Color.parseColor("#A5735D"))
            zj.setBackgroundResource(R.mipmap.but_dd)
            dj.setTextColor(Color.parseColor("#A5735D"))
            dj.setBackgroundResource(R.mipmap.but_dd)
        }
        dj.onClick {
            id = 1
            all.setTextColor(Color.parseColor("#A5735D"))
            all.setBackgroundResource(R.mipmap.but_dd)
            xj.setTextColor(Color.parseColor("#A5735D"))
            xj.setBackgroundResource(R.mipmap.but_dd)
            zj.setTextColor(Color.parseColor("#A5735D"))
            zj.setBackgroundResource(R.mipmap.but_dd)
            dj.setTextColor(Color.parseColor("#652D2A"))
            dj.setBackgroundResource(R.mipmap.but_yellow)
        }
        zj.onClick {
            id = 3
            all.setTextColor(Color.parseColor("#A5735D"))
            all.setBackgroundResource(R.mipmap.but_dd)
            xj.setTextColor(Color.parseColor("#A5735D"))
            xj.setBackgroundResource(R.mipmap.but_dd)
            zj.setTextColor(Color.parseColor("#652D2A"))
            zj.setBackgroundResource(R.mipmap.but_yellow)
            dj.setTextColor(Color.parseColor("#A5735D"))
            dj.setBackgroundResource(R.mipmap.but_dd)
        }

        xj.onClick {
            id = 2
            all.setTextColor(Color.parseColor("#A5735D"))
            all.setBackgroundResource(R.mipmap.but_dd)
            xj.setTextColor(Color.parseColor("#652D2A"))
            xj.setBackgroundResource(R.mipmap.but_yellow)
            zj.setTextColor(Color.parseColor("#A5735D"))
            zj.setBackgroundResource(R.mipmap.but_dd)
            dj.setTextColor(Color.parseColor("#A5735D"))
            dj.setBackgroundResource(R.mipmap.but_dd)
        }
        // Dismisses the dialog, calls onConfirm, then posts id as type. id is read at tap time, so
        // it holds the last button pressed.
        yes.onClick {
            builder.dismiss()
            callBack.onConfirm()

            //切换骑手
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("type", id)
            mPresenter.getData4("/Api/Rider/change_product_type", params)
        }

        builder.show()
    }

    override fun setData5(info: ZTBean) {
    }

    /**
     * Two-button prompt whose title and button texts are set in code. yes dismisses and then calls
     * onConfirm; no only dismisses.
     */
    fun showDialogs(callBack: DialogCallBack) {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(
                R.layout.dialog_views3, null
        )


        val no = view.findViewById(R.id.no) as TextView

        val yes = view.findViewById(R.id.yes) as TextView

        val title2 = view.findViewById<TextView>(R.id.title)
        title2.text = "你还没有实名认证！"
        yes.text = "去认证"
        no.text = "取消"

        val builder = AlertDialog.Builder(context).create()
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(view)


        yes.onClick {
            builder.dismiss()
            callBack.onConfirm()
        }

        no.onClick {
            builder.dismiss()
        }

        builder.show()
    }

    /**
     * yes dismisses and opens OrderListActivity; no only dismisses.
     */
    fun showDialogs111() {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(
                R.layout.dialog_views3336, null
        )


        val no = view.findViewById(R.id.no) as TextView

        val yes = view.findViewById(R.id.yes) as TextView

        val builder = AlertDialog.Builder(context).create()
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(view)


        yes.onClick {
            builder.dismiss()
            AnkoInternals.internalStartActivity(requireActivity(), OrderListActivity::class.java, arrayOf())
        }

        no.onClick {
            builder.dismiss()
        }

        builder.show()
    }

    /**
     * Works like showDialogs(callBack), except that the title comes from message1.
     */
    fun showDialogs(callBack: DialogCallBack, message1: String) {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(
                R.layout.dialog_views3, null
        )


        val no = view.findViewById(R.id.no) as TextView

        val yes = view.findViewById(R.id.yes) as TextView

        val title2 = view.findViewById<TextView>(R.id.title)
        title2.text = message1

        val builder = AlertDialog.Builder(context).create()
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(view)


        yes.onClick {
            builder.dismiss()
            callBack.onConfirm()
        }

        no.onClick {
            builder.dismiss()
        }

        builder.show()
    }

    /**
     * Fills tv33 with HTML built from rider_name, use_time and commission, shows ll_float33, then
     * slides it upward over two seconds and hides it at the end.
     */
    fun setPMD2(beean: PSBean) {
        view!!.findViewById<TextView>(R.id.tv33).text =
                Html.fromHtml(
                        "游侠 <font color='#FFB944'>" + beean.rider_name
                                + "</font> 用时<font color='#FFB944'>" + beean.use_time + "分钟</font>完成配送,获得<font color='#FFB944'>" + beean.commission + "元佣金</font>"
                )
        view!!.findViewById<LinearLayout>(R.id.ll_float33).visibility = View.VISIBLE
        val set = AnimationSet(true)
        // The offsets are relative to the view's own size, and only the final Y value is non-zero.
        // -4.5f moves the banner up 4.5 times its height; for example, a 40 px banner rises 180
        // px.
        val mHideAction =
                TranslateAnimation(
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        -4.5f
                )
        mHideAction.duration = 2000
        mHideAction.interpolator = DecelerateInterpolator()
        // With fillAfter false the view jumps back to its place when the animation ends, which is
        // why onAnimationEnd sets it to GONE.
        set.fillAfter = false
        mHideAction.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                view!!.findViewById<LinearLayout>(R.id.ll_float33).visibility = View.GONE
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }

        })
        set.addAnimation(mHideAction)
        view!!.findViewById<LinearLayout>(R.id.ll_float33)
                .startAnimation(set)
    }

    var gson2: Gson = Gson()

    /**
     * Runs on the main thread because it touches views. Code 1091 carries a payload that becomes a
     * PSBean for the banner, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        when (messageEvent.getCode()) {
            1091 -> {
                // The payload is turned to text with toString and parsed by the shared gson2, so
                // it has to be PSBean-shaped JSON.
                val s = messageEvent.getT().toString()
                var bean = gson2.fromJson(
                        s
                        , PSBean::class.java
                )
                setPMD2(bean)
            }
        }
    }


}
