/*
 * Shows the signed-in user's orders in a list that the user can pull to refresh and scroll to load
 * more, and turns each row's buttons into screen changes or cancel and delete requests. lazyLoad
 * sets up the adapter and listeners, reads the "order_status" argument, then calls getNet with p
 * set to 1. HireOrderOPresenter answers in two ways: list results come back through setData, and
 * action messages come back through setData2, which starts a fresh fetch. The shared list backs
 * the adapter and is either replaced or added to, depending on p.
 */
package com.zaltetia.yx.ui.fragment

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.HireOrderAdapter3
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.HireOrder2Bean
import com.zaltetia.yx.mvp.contract.HireOrderOContract
import com.zaltetia.yx.mvp.presenter.HireOrderOPresenter
import com.zaltetia.yx.ui.activity.CompleteOrderActivity
import com.zaltetia.yx.ui.activity.HireDetail21Activity
import com.zaltetia.yx.ui.activity.HireOrder3Activity
import com.zaltetia.yx.ui.activity.SSActivity
import com.zaltetia.yx.ui.activity.SsDetailActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.fragment_hire_order_o.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class HireOrderOFragment : BaseFragment(), HireOrderOContract.View {
    /**
     * Created on first use, and requireActivity throws if the fragment is not attached at that
     * moment.
     */
    private val mPresenter: HireOrderOPresenter by lazy {
        HireOrderOPresenter(requireActivity())
    }
    /**
     * The same list instance is passed to the adapter in lazyLoad and read by the item click
     * listener, so positions in the list match rows on screen.
     */
    var list=ArrayList<HireOrder2Bean>()
    var adapter: HireOrderAdapter3? =null
    /**
     * When p is 1 the results replace the list. Otherwise they are added to it, and an empty
     * result stops further loading.
     */
    override fun setData(info: ArrayList<HireOrder2Bean>) {
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else
        {
            refreshLayout.finishLoadMore()
            if (info.size==0)
            {
                // For example, if a request with p at 3 returns nothing, p goes back to 2 and
                // load-more is turned off until the next refresh turns it on again.
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // Before lazyLoad creates the adapter this call does nothing, but the list has still been
        // updated.
        adapter?.setNewData(list)
    }

    /**
     * Called after a cancel or delete request, so the user sees the message and then a list
     * reloaded from p equal to 1.
     */
    override fun setData2(info: String) {
        Toast.makeText(requireActivity(),info,Toast.LENGTH_SHORT).show()
        p=1
        getNet()
    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_hire_order_o
    override fun lazyLoad() {
        // Throws if the application is not an App. app2 supplies the lng and lat that getNet
        // sends.
        app2 =activity?.applicationContext as App
        app2?.startLocation()
        // This hard cast means the fragment only works inside HireOrder3Activity, whose getImage
        // handles the button for status "0".
        val activity = activity as HireOrder3Activity
        dialog.onClick {
            dialog.visibility=View.GONE
        }
        rv.layoutManager=LinearLayoutManager(requireActivity())
        adapter=HireOrderAdapter3(list)
        adapter!!.bindToRecyclerView(rv)
        adapter!!.setEmptyView(R.layout.nodaall)
        adapter!!.setOnItemClickListener { adapter, view, position ->
            requireActivity().startActivity<HireDetail21Activity>("task_id" to list[position].id)
        }
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                                          view: View, position: Int) {
                // The cast throws if a row's data is not a HireOrder2Bean.
                val data = adapter?.data?.get(position) as HireOrder2Bean
                when(view.id)
                {
                    R.id.button->{
                        // Status values are compared as strings, and any status not listed here is
                        // ignored.
                        when(data.order_status){
                            //待接单
                            "0"->{
                                activity.getImage(data.id)
                            }
                            //进行中
                            "1"->{
                                //跳转到 上传完成结果界面
                                requireActivity().startActivity<CompleteOrderActivity>("ids" to data.id)
                            }
                            else->
                            {

                            }
                        }
                    }
                    R.id.button2->{
                        when(data.order_status){
                            "0"->{
                                //取消接单
                                if (data.task_add_price=="1") {
                                    DialogUtils.newInstance()
                                            .Show(requireActivity(), "确定要取消订单吗?", object : DialogCallBack {
                                                override fun onConfirm() {
                                                    val params = HttpParams()
                                                    params.put("token", LoginUtils.getUser()?.token)
                                                    params.put("id", data.id)
                                                    // A successful response reaches setData2, which
                                                    // reloads the list.
                                                    mPresenter.getData2("/Api/TaskOrder/cancel_task_order", params)
                                                }

                                            })
                                }

                            }
                            "1"->{}
                            "2"->{
                                //放弃接单 如果有放弃理由就跳到详情
                                if (data.appeal_status=="0")
                                {
                                    // appeal_status "0" opens SSActivity to file an appeal. Any
                                    // other value opens SsDetailActivity for the existing
                                    // appeal_id.
                                    requireActivity().startActivity<SSActivity>("task_order_id" to data.id,"category" to "1","receiving_user_name" to data.nickname)
                                }else{
                                    requireActivity().startActivity<SsDetailActivity>("report_id" to data.appeal_id, "type3" to 1)
                                }
                                //跳转到申诉界面
                            }
                            "3"->{
                                //删除订单
                                DialogUtils.newInstance()
                                        .Show(requireActivity(),"确定要删除订单吗?",object : DialogCallBack{
                                            override fun onConfirm() {
                                                val params = HttpParams()
                                                params.put("token", LoginUtils.getUser()?.token)
                                                params.put("id",data.id)
                                                mPresenter.getData2("/Api/TaskOrder/del_task_order_receiving", params)
                                            }

                                        })
                            }
                            else->{

                            }
                        }
                    }
                }
            }

        })
        // This throws only when the arguments bundle is null. A bundle without the key gives 0,
        // which means no status filter.
        order_type = arguments?.getInt("order_status")
                ?: throw  NullPointerException()

        refreshLayout.setOnRefreshListener {
            p=1
            getNet()
            // Ends the spinner after 2000 ms if setData has not already ended it.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // A list shorter than 10 items is treated as complete, so load-more is turned off
            // without sending a request. For example, a list of 7 stops here.
            if (list.size<10)
            {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        p=1
        getNet()
    }
    var order_type=0
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // Zero sends no status filter. Any other value is sent one lower, so an argument of 2
        // sends order_status 1.
        if (order_type!=0) {
            params.put("order_status",order_type-1)
        }
        params.put("lng",app2?.lng)
        params.put("lat",app2?.lat)
        params.put("p", p)
        mPresenter.getData("/Api/TaskOrder/get_task_order_to_be_completed",params)
    }
    var app2 : App? =null
    /**
     * Calls made before lazyLoad has built the adapter are ignored, which keeps getNet from
     * running before order_type and app2 are set.
     */
    fun updata() {
        if (adapter!=null) {
            p = 1
            getNet()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view that initView attached, so late presenter responses do not reach a
        // destroyed fragment.
        mPresenter.detachView()
    }

}
