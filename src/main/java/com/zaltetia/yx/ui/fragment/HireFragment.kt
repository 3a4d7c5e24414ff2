/*
 * Shows a paged list of tasks and lets the user take one after login and certification checks.
 * Page requests go through getNet to the presenter, which hands the rows back to
 * setData(ArrayList); setData treats p == 1 as a refresh and any other value as an appended page.
 * The field list is shared by the adapter, the click handlers and setData, so row indexes from the
 * adapter point into it. Before taking a task, cached flags in PreferenceUtils are checked and,
 * when needed, refreshed from the rider info endpoint. A string reply from the presenter shows a
 * dialog and reloads page 1.
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.HireAdapter
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.HireBean
import com.zaltetia.yx.bean.ZTBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.HireContract
import com.zaltetia.yx.mvp.presenter.HirePresenter
import com.zaltetia.yx.ui.activity.AuthenticationActivity
import com.zaltetia.yx.ui.activity.HireAddActivity
import com.zaltetia.yx.ui.activity.HireDetailActivity
import com.zaltetia.yx.ui.activity.HireOrder3Activity
import com.zaltetia.yx.ui.activity.SmrzActivity
import com.zaltetia.yx.ui.activity.login.LoginActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.StringUrlUtils
import kotlinx.android.synthetic.main.fragment_hire.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.toast

class HireFragment : BaseFragment(), HireContract.View {
    /**
     * Application instance that is read for coordinates in every task request. It stays null until
     * lazyLoad runs, so earlier requests send null lng/lat.
     */
    var app2: App?=null


    /**
     * Handles both refresh and load-more results. An empty page steps p back, so the next
     * load-more asks for the same page again, and it also turns load-more off. For example, if p
     * is 3 and no rows come back, p becomes 2.
     */
    override fun setData(info: java.util.ArrayList<HireBean>) {
        // Runs on every result, before any rows change.
        adapter.cancelAllTimers()
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // Passes the same list object, which now holds every loaded page, so list indexes stay in
        // line with adapter positions.
        adapter.setNewData(list)
    }

    /**
     * Shows the message and the follow-up dialog, then reloads from page 1 so the list matches the
     * server again.
     */
    override fun setData(info: String) {
        toast(info)
        getDialogDate3()
        p = 1
        getNet()
    }

    /**
     * Builds a dialog from a custom layout. The right button dismisses it and opens
     * HireOrder3Activity; the left button only dismisses it.
     */
    fun getDialogDate3() {
        var view = LayoutInflater.from(context).inflate(R.layout.item_customts11, null)
        var dialog = AlertDialog.Builder(context).create()
        // A transparent window background lets the inflated layout supply its own shape.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        var tvRight = view.findViewById<TextView>(R.id.tvRight)
        var left = view.findViewById<TextView>(R.id.left)
        dialog.setView(view)
        tvRight.onClick {
            dialog.dismiss()
            requireActivity().startActivity<HireOrder3Activity>()
        }
        left.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Created on first access, which is attachView in initView, and detached in onDestroy.
     */
    val mPresenter: HirePresenter by lazy {
        HirePresenter(requireActivity())
    }

    override fun initView() {
        mPresenter.attachView(this)

    }

    /**
     * Sets up location, buttons, the list and paging, then loads page 1. The lateinit adapter is
     * assigned here, so any setData call before this throws UninitializedPropertyAccessException.
     */
    override fun lazyLoad() {
        app2 = activity?.applicationContext as App//全局使用
        app2?.startLocation()
        // When logged in, each tap fetches rider info and branches on is_certification. "0" opens
        // a prompt that leads to SmrzActivity, "1" opens HireAddActivity, "2" shows a toast, and
        // any other value does nothing. When not logged in, the tap opens LoginActivity.
        requireView().findViewById<TextView>(R.id.jdlx2)!!.onClick {
            if (LoginUtils.isLogin()) {
                val params2 = HttpParams()
                params2.put("token", LoginUtils.getUser()?.token)
                val post =
                    OkGo.post<BaseResponse<ZTBean>>(StringUrlUtils.addString("Api/User/get_rider_info"))
                        .tag(requireActivity()).params(params2)
                post.execute(object : JsonCallback<BaseResponse<ZTBean>>(requireActivity()) {
                    override fun onSuccess(success: BaseResponse<ZTBean>?) {
                        val data = success?.data!!
                        when (data.is_certification) {
                            "0" -> {
                                showDialogs(object : DialogCallBack {
                                    override fun onConfirm() {
                                        requireActivity().startActivity<SmrzActivity>()
                                    }
                                })
                            }
                            "1" -> requireActivity().startActivity<HireAddActivity>()
                            "2" -> toast("身份认证在审核中")
                        }
                    }
                })
            } else {
                requireActivity().startActivity<LoginActivity>()
            }
        }

        rv.layoutManager = LinearLayoutManager(requireActivity())
        adapter = HireAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodaall)
        // Opens the detail screen with the id of the tapped row. This works because list is the
        // adapter's data.
        adapter.setOnItemClickListener { adapter, view, i ->
            requireActivity().startActivity<HireDetailActivity>("task_id" to list[i].id)
        }
        // Only the cached pair is_certification == "1" and yx == "1" goes straight to the confirm
        // dialog. Every other combination first asks the server. Either way, only rows with state
        // == 1 react; other rows do nothing.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            var bean = adapter.data[i] as HireBean
            var is_certification = PreferenceUtils.getString("is_certification")
            // A missing cached value counts as "0", which sends the tap down the server-check
            // path.
            if (is_certification.isNullOrBlank()) {
                is_certification = "0"
            }
            val yx = PreferenceUtils.getString("yx")
            if (is_certification == "0" || yx != "1" || is_certification == "2") {//游侠
                //判断身份认证
                if (bean.state == 1) {
                    val params2 = HttpParams()
                    params2.put("token", LoginUtils.getUser()?.token)
                    val post =
                        OkGo.post<BaseResponse<ZTBean>>(StringUrlUtils.addString("Api/User/get_rider_info"))
                            .tag(requireActivity()).params(params2)
                    post.execute(object : JsonCallback<BaseResponse<ZTBean>>(requireActivity()) {
                        override fun onSuccess(success: BaseResponse<ZTBean>?) {
                            val data = success?.data!!
                            // Caches the server's flags so that once both are "1", later taps skip
                            // this request.
                            PreferenceUtils.putString("yx",data.is_rider)
                            PreferenceUtils.putString("is_certification",data.is_certification)
                            // Even when fully certified, the task must allow taking
                            // (is_order_taking == "1"); otherwise a toast is shown instead of the
                            // dialog.
                            if (data.is_certification == "1"&&data.is_rider=="1") {
                                if (bean.is_order_taking=="1"){
                                    DialogUtils.newInstance()
                                        .Show(requireActivity(), "确定要接单吗?", object : DialogCallBack {
                                            override fun onConfirm() {
                                                // Sends the task id and the rider's current
                                                // coordinates. The coordinates can be null if app2
                                                // was never set.
                                                val params = HttpParams()
                                                params.put("token", LoginUtils.getUser()?.token)
                                                params.put("task_id", list[i].id)
                                                params.put("rider_longitude", app2?.getLng())
                                                params.put("rider_latitude", app2?.getLat())
                                                mPresenter.getData2(
                                                    "/Api/TaskOrder/order_taking",
                                                    params
                                                )
                                            }
                                        })
                                }else{
                                    toast("超出配送距离,不能接单")
                                }
                            } else {
                                // For is_certification "1", an is_rider value of "0" or "4" shows
                                // a toast. Any other is_rider value opens the prompt with a custom
                                // title that leads to AuthenticationActivity.
                                when (data.is_certification) {
                                    "0" -> {
                                        showDialogs(object : DialogCallBack {
                                            override fun onConfirm() {
                                                requireActivity().startActivity<SmrzActivity>()
                                            }
                                        })
                                    }
                                    "1" -> {
                                        if (data.is_rider=="0"){
                                            toast("游侠认证待审核")
                                        }else if (data.is_rider=="4"){
                                            toast("当月被申诉次数过多, 取消接单资格")
                                        }else{
                                            showDialogs(object : DialogCallBack {
                                                override fun onConfirm() {
                                                    requireActivity().startActivity<AuthenticationActivity>()
                                                }
                                            }, "你还没有认证游侠")
                                        }
                                    }
                                    "2" -> toast("身份认证在审核中")
                                }
                            }
                        }
                    })

                }

            } else {
                // On the cached path the confirm dialog opens without checking is_order_taking.
                if (bean.state == 1) {
                    DialogUtils.newInstance()
                        .Show(requireActivity(), "确定要接单吗?", object : DialogCallBack {
                            override fun onConfirm() {
                                val params = HttpParams()
                                params.put("token", LoginUtils.getUser()?.token)
                                params.put("task_id", list[i].id)
                                params.put("rider_longitude", app2?.getLng())
                                params.put("rider_latitude", app2?.getLat())
                                mPresenter.getData2("/Api/TaskOrder/order_taking", params)
                            }
                        })
                }

            }

        }
        // Resets to page 1 and turns load-more back on, since setData turns it off after an empty
        // page. finishRefresh(2000) closes the header after a delay even if no reply arrives.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)

        }
        refreshLayout.setOnLoadMoreListener {
            // If fewer than 10 rows are loaded, load-more is turned off instead of sending a
            // request. For example, a list of 7 rows makes no request and keeps p unchanged.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            // Closes the footer after a delay whether or not a page was requested.
            refreshLayout.finishLoadMore(2000)
        }

        p = 1
        getNet()
    }


    /**
     * Confirm dialog with a fixed title. Confirm dismisses the dialog, then runs the callback;
     * cancel only dismisses.
     */
    fun showDialogs(callBack: DialogCallBack) {
        var view = LayoutInflater.from(context).inflate(R.layout.dialog_views3, null)
        var dialog = AlertDialog.Builder(context).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        var tvNo = view.findViewById<TextView>(R.id.left)
        var tvYes = view.findViewById<TextView>(R.id.tvRight)
        var tvTitle2 = view.findViewById<TextView>(R.id.tvTitle2)
        tvTitle2.text = "你还没有实名认证！"
        tvYes.text = "去认证"
        tvNo.text = "取消"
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

    /**
     * Same dialog as above, but the caller supplies the title text.
     */
    fun showDialogs(callBack: DialogCallBack, str: String) {
        var view = LayoutInflater.from(context).inflate(R.layout.dialog_views3, null)
        var dialog = AlertDialog.Builder(context).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        var tvNo = view.findViewById<TextView>(R.id.left)
        var tvYes = view.findViewById<TextView>(R.id.tvRight)
        var tvTitle2 = view.findViewById<TextView>(R.id.tvTitle2)
        tvTitle2.text = str
        tvYes.text = "去认证"
        tvNo.text = "取消"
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

    /**
     * Builds the task list request from the token, p and the current coordinates. Callers must set
     * p first, because setData reads p to choose between replacing and appending rows.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        params.put("lng", app2?.getLng())
        params.put("lat", app2?.getLat())
        mPresenter.getData("/Api/Task/get_task_list", params)
    }

    override fun getLayoutId() = R.layout.fragment_hire

    /**
     * Pairs with attachView in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Backing list for the adapter. It is cleared on page 1 and appended for later pages.
     */
    var list = ArrayList<HireBean>()
    lateinit var adapter: HireAdapter
    /**
     * Reloads from page 1 for outside callers; any exception thrown along the way is caught and
     * ignored.
     */
    fun updata() {
        try {
            p = 1
            getNet()
        } catch (e: Exception) {

        }

    }
}
