/*
 * Shows the user's own hire tasks as a paged, pull-to-refresh list and lets them cancel, delete or
 * pay for a task depending on its audit status. Every load goes through getNet, which sends the
 * token and the page counter p to the presenter. The presenter answers through setData with a page
 * of tasks, or through setData2 after a cancel or delete. The activity and its callbacks share
 * list, which the adapter displays, and p, which refresh, load-more and restart reset or advance.
 * The presenter is attached in init and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.HireOrderAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.HireOrderBean
import com.zaltetia.yx.mvp.contract.HireOrderContract
import com.zaltetia.yx.mvp.presenter.HireOrderPresenter
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_hire_order.*

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class HireOrderActivity : BaseActivity(), HireOrderContract.View {
    override fun setData(info: ArrayList<HireOrderBean>) {
        // Page 1 replaces the whole list. Later pages are appended, and an empty later page steps
        // p back and turns load-more off, so p keeps the last page that had data.
        if(p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if(info.size==0){
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The adapter is given the same list object it was built with, so adapter data and list
        // stay one list.
        adapter.setNewData(list)
    }

    override fun setData2(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        // After a cancel or delete result arrives, the list reloads from page 1 so the changed
        // task shows its new state.
        p = 1
        getNet()
    }

    /**
     * Created lazily but first touched in init, so it exists as soon as the activity is
     * constructed.
     */
    private val mPresenter by lazy { HireOrderPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

  lateinit  var adapter: HireOrderAdapter
    var  list=ArrayList<HireOrderBean>()
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="已发布雇佣"
        tv_title.onClick {
            DialogGetData(this@HireOrderActivity).get_help_info("19")
        }
    }

    /**
     * Returning to this screen, for example from the detail or payment screen, reloads page 1.
     */
    override fun onRestart() {
        super.onRestart()
        p = 1
        getNet()
    }
    override fun initData() {
        rv.layoutManager= LinearLayoutManager(this)
        adapter= HireOrderAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.noda7)
        // The detail screen gets the task_id of the tapped row.
        adapter.setOnItemClickListener { adapter, view, position ->
           AnkoInternals.internalStartActivity(this,HireDetailActivity22::class.java, arrayOf("task_id" to list[position].task_id))
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getData()[position] as HireOrderBean
            // audit_status picks the action. With "0" or "1" the user confirms and cancel_task is
            // called, and with "2" or "5" the user confirms and del_task is called. With "6" the
            // payment screen opens with order_sn and pay_price. Any other status does nothing.
            when(bean.audit_status){
                "0"->{
                    DialogUtils.newInstance().Show(this,"确定要取消任务吗?",object :DialogCallBack{
                        override fun onConfirm() {
                            val params = HttpParams()
                            // The token is null when no user is logged in.
                            params.put("token",LoginUtils.getUser()?.token)
                            params.put("task_id", bean.task_id)
                            mPresenter.getData2("/Api/Task/cancel_task",params)
                        }

                    })
                }
                "1"->{
                    DialogUtils.newInstance().Show(this,"确定要取消任务吗?",object :DialogCallBack{
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token",LoginUtils.getUser()?.token)
                            params.put("task_id", bean.task_id)
                            mPresenter.getData2("/Api/Task/cancel_task",params)
                        }
                    })
                }

                "2"->{
                    DialogUtils.newInstance().Show(this,"确定要删除任务吗?",object :DialogCallBack{
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token",LoginUtils.getUser()?.token)
                            params.put("task_id", bean.task_id)
                            mPresenter.getData2("/Api/Task/del_task",params)
                        }

                    })
                }
                "5"->{
                    DialogUtils.newInstance().Show(this,"确定要删除任务吗?",object :DialogCallBack{
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token",LoginUtils.getUser()?.token)
                            params.put("task_id", bean.task_id)
                            mPresenter.getData2("/Api/Task/del_task",params)
                        }

                    })
                }

                "6"->{
                    AnkoInternals.internalStartActivity(this,PayYJActivity::class.java, arrayOf("order_sn" to bean.order_sn,"price" to bean.pay_price))
                }
            }
        }

    }

    override fun start() {
        refreshLayout.setOnRefreshListener {
                p = 1
                getNet()
                // The spinner is told to stop after 2000 ms whatever the request does, and setData
                // may stop it sooner.
                refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 rows loaded, for example 7, load-more is switched off and no
            // request is made. Otherwise the next page is requested.
            if(list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        // The listeners are set first, then page 1 is loaded.
        p=1
        getNet()
    }

    private fun getNet() {
        val params = HttpParams()
        val user = LoginUtils.getUser()
        params.put("token",user?.token)
        params.put("p",p)
        mPresenter.getData("/Api/Task/get_my_task_list",params)
    }


    override fun layoutId(): Int {
        return R.layout.activity_hire_order
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with attachView in init.
        mPresenter.detachView()
    }
}
