/*
 * Shows a paged, pull-to-refresh list of the user's hire orders for one order_status and routes
 * each row's buttons by that order's status. lazyLoad wires the adapter and refresh layout, then
 * getNet asks the presenter for the list. The presenter answers through setData with rows, or
 * through setData2 with a message after a replace or delete request. setData2 and updata both set
 * p to 1 and reload. The adapter and this fragment share the same list object, which setData
 * clears or extends in place.
 */
package com.zaltetia.yx.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.HireOrderAdapter2
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.HireOrder2Bean
import com.zaltetia.yx.mvp.contract.HireOrderfContract
import com.zaltetia.yx.mvp.presenter.HireOrderfPresenter
import com.zaltetia.yx.ui.activity.Comment2Activity
import com.zaltetia.yx.ui.activity.HireDetail2Activity
import com.zaltetia.yx.ui.activity.HireOrder2Activity
import com.zaltetia.yx.ui.activity.PayDsActivity
import com.zaltetia.yx.ui.activity.SSActivity
import com.zaltetia.yx.ui.activity.SsDetailActivity
import com.zaltetia.yx.ui.activity.Success2Activity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.fragment_hire_orderf.*

import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

class HireOrderfFragment : BaseFragment() ,HireOrderfContract.View{
    /**
     * Lazy, so requireActivity runs on first use in initView rather than at construction, when no
     * activity is attached yet.
     */
    private val mPresenter: HireOrderfPresenter by lazy { HireOrderfPresenter(requireActivity()) }

    var order_type=0
    var list= arrayListOf<HireOrder2Bean>()

    override fun setData(info: ArrayList<HireOrder2Bean>) {
       // With p at 1 the result replaces the list; otherwise it is appended. An empty later result
       // lowers p by one and turns load-more off. For example, p at 3 with no rows leaves p at 2.
       if (p==1){
           refreshLayout.finishRefresh()
           list.clear()
       }else{
           refreshLayout.finishLoadMore()
           if (info.size==0){
               p--
               refreshLayout.setEnableLoadMore(false)
           }
       }
        list.addAll(info)
        // The same list object is passed every time, so the adapter and the fragment keep reading
        // one collection.
        adapter?.setNewData(list)
    }

    override fun setData2(info: String) {
        // Called after a replace or delete request: the message is shown, then the list reloads
        // from p 1.
        toast(info)
        p=1
        getNet()
    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hire_orderf
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    var adapter  : HireOrderAdapter2? =null
    override fun lazyLoad() {
        // This fragment must be hosted by HireOrder2Activity, or the cast throws. The status "0"
        // button calls its jz.
        val act2 = activity as HireOrder2Activity
        rv.setLayoutManager(LinearLayoutManager(requireActivity()))
        adapter =  HireOrderAdapter2(list)
        adapter?.bindToRecyclerView(rv)
        adapter?.setEmptyView(R.layout.nodaall)
        adapter?.setOnItemClickListener { _, view, i ->
            startActivity<HireDetail2Activity>("task_id" to list[i].id)
        }
        adapter?.setOnItemChildClickListener { a, view, i ->
            val bean = a.data[i] as HireOrder2Bean
            when(view.id){
                R.id.button -> {
                    // Only statuses "0", "2" and "3" act on this button; any other value does
                    // nothing.
                    when(bean.order_status){
                        "0"->{
                            act2.jz(bean.qr_code,bean.id)
                        }
                        "2"->{
                            startActivity<Comment2Activity>("ids" to bean.id)
                        }
                        "3"->{
                            startActivity<PayDsActivity>("ids" to bean.id)
                        }
                    }
                }
                R.id.button2 -> {
                    when(bean.order_status){
                        "0"->{
                            val utils = DialogUtils.newInstance()
                            utils.Show(requireActivity(), "确定要更换游侠吗?", object : DialogCallBack {

                                override fun onConfirm() {
                                    val params = HttpParams()
                                    params.put("token", LoginUtils.user?.token)
                                    params.put("id", bean.id)
                                    mPresenter.getData2("Api/Order/replace_rider",params)
                                }

                            })
                        }
                        "2"->{//申诉
                            // appeal_status "0" opens a new appeal, "1" opens Success2Activity,
                            // and any other value opens the existing appeal by appeal_id.
                            if (bean.appeal_status=="0"){
                                startActivity<SSActivity>("task_order_id" to bean.id,"category" to "0","receiving_user_name" to bean.receiving_user_name)
                            }else if(bean.appeal_status=="1"){
                                startActivity<Success2Activity>()
                            }else{
                                startActivity<SsDetailActivity>("report_id" to bean.appeal_id,"type3" to 0)
                            }
                        }
                        "3"->{//删除订单
                            val utils = DialogUtils.newInstance()
                            utils.Show(requireActivity(), "确定要删除订单吗?", object : DialogCallBack {

                                override fun onConfirm() {
                                    val params = HttpParams()
                                    params.put("token", LoginUtils.user?.token)
                                    params.put("id", bean.id)
                                    mPresenter.getData2("/Api/TaskOrder/del_task_order",params)
                                }

                            })
                        }
                    }
                }
            }
        }
        // Throws if the fragment has no arguments; a missing key gives 0.
        order_type = arguments!!.getInt("order_status")

        refreshLayout.setOnRefreshListener {//刷新
            p=1
            getNet()
            // Closes the header after 2000 ms whether or not the response has arrived. Load-more
            // is re-enabled because a short page may have disabled it.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {//加载
            // Fewer than 10 rows sends no request and turns load-more off. With 10 or more, p
            // advances and the next request is made.
            if (list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p+=1
                getNet()
            }

            refreshLayout.finishLoadMore(2000)
        }

        p=1
        getNet()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        // order_type comes from the arguments, so each fragment instance asks for one status only.
        params.put("order_status",order_type)
        mPresenter.getData("/Api/TaskOrder/get_my_task_order_list",params)
    }

    fun updata(){
        // adapter stays null until lazyLoad has run. Before that, updata does nothing, and
        // lazyLoad makes its own first request.
        if (adapter!=null){
            p=1
            getNet()
        }
    }
}
