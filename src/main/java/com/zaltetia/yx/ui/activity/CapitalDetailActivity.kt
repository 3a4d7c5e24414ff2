/*
 * Shows a paged list of ZJmX account records fetched from /Api/User/account_log, with
 * pull-to-refresh, load-more and a filter panel of five categories. start sends the first request
 * with p set to 1. getNet builds the parameters from the user token, p and the chosen type2, and
 * the presenter hands the rows back through setData. setData replaces the list when p is 1 and
 * appends later pages. Picking a category sets type2 and reloads from p 1.
 */
package com.zaltetia.yx.ui.activity

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.CapitalAdapter
import com.zaltetia.yx.adapter.WorkAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.WorkBean
import com.zaltetia.yx.bean.ZJmX
import com.zaltetia.yx.mvp.contract.CapitalDetailContract
import com.zaltetia.yx.mvp.presenter.CapitalDetailPresenter
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_capital_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

/**
 * 资金明细
 */
class CapitalDetailActivity :BaseActivity(),CapitalDetailContract.View{


    /**
     * Called by the presenter with one page of rows; the same list object is handed to the adapter
     * each time, so earlier pages stay visible below new ones.
     */
    override fun setData(info: ArrayList<ZJmX>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        }
        else {
            refreshLayout.finishLoadMore()
            if (info.size==0){
                // An empty later page rolls p back (for example, an empty p 3 returns it to 2) and
                // turns load-more off until a refresh or filter change turns it on again.
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    private val mPresenter by lazy { CapitalDetailPresenter(this) }

    /**
     * Attaches the view when the activity is constructed, before the lifecycle callbacks that call
     * getNet; detachView in onDestroy undoes this.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "资金明细"
        tv_right.text = "筛选"
        tv_right.textColor = Color.parseColor("#004CBC")
        tv_right.visibility = View.VISIBLE
        tv_right.onClick { dialog.visibility = View.VISIBLE }
    }

    lateinit var adapter: CapitalAdapter
    lateinit var adapter2: WorkAdapter
    var list= arrayListOf<ZJmX>()
    var list2= arrayListOf<WorkBean>()
    /**
     * Filter labels, where position i is sent as type i+1, so the third label gives type "3".
     */
    var list3= arrayListOf<String>("推广提成","送单结算","购物消费","提现","其它")
    var desc2 =""

    override fun initData() {
        list3.forEach {
            list2.add(WorkBean(0,it))
        }
        dialog.onClick { dialog.visibility = View.GONE }
        cancle.onClick { dialog.visibility = View.GONE }
        qd.onClick {
            dialog.visibility = View.GONE }
        cl.onClick {  }
        rv.layoutManager = LinearLayoutManager(this)
        rv2.layoutManager = LinearLayoutManager(this)
        adapter = CapitalAdapter(list)
        adapter2 = WorkAdapter(list2)
        adapter2.bindToRecyclerView(rv2)
        // Tapping an unselected item selects only that item, and tapping the selected one clears
        // the filter; either way the list reloads from p 1.
        adapter2.setOnItemClickListener { adapter, view, i ->
            if ((adapter.data[i] as WorkBean).state ==0){
                list2.forEach {
                    it.state = 0
                }
                list2[i].state = 1
                type2 = (i+1).toString()
            }else {
                list2[i].state = 0
                type2 = ""
            }
            adapter2.notifyDataSetChanged()
            p=1
            refreshLayout.setEnableLoadMore(true)
            getNet()
        }
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.noda5)
    }

    override fun start() {
        refreshLayout.setOnRefreshListener {
            p =1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }

        refreshLayout.setOnLoadMoreListener {
            // A list under 10 items is taken as complete, so load-more is switched off instead of
            // asking for the next page.
            if (list.size >= 10) {
                p ++
                getNet()
            } else
                refreshLayout.setEnableLoadMore(false)
            refreshLayout.finishLoadMore(2000)
        }
        p =1
        getNet()
    }

    var type2 =""
    private fun getNet() {
        val params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("p",p)
        // A blank type2 leaves out the type parameter, so no category filter is sent.
        if (!(type2.isBlank())){
            params.put("type",type2)
        }
        mPresenter.getData("/Api/User/account_log",params)
    }



    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId()=R.layout.activity_capital_detail

}
