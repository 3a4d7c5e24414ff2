/*
 * Shows a paged, pull-to-refresh list of BuyInfo entries fetched through BuyListPresenter. start
 * reads the "type" extra to pick the title, wires the refresh and load-more listeners and requests
 * page 1. getNet sends token, type and page p to the presenter, whose result arrives in setData,
 * where page 1 replaces the shared list and later pages append to it.
 */
package com.zaltetia.yx.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.BuyAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.BuyInfo
import com.zaltetia.yx.mvp.contract.BuyListContract
import com.zaltetia.yx.mvp.presenter.BuyListPresenter
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_buy_list.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class BuyListActivity : BaseActivity(), BuyListContract.View {
    private val mPresenter:BuyListPresenter by lazy {
        BuyListPresenter(this@BuyListActivity)
    }
    /**
     * Runs during construction, so this first access builds the lazy presenter and attaches the
     * view before onCreate.
     */
    init {
        mPresenter.attachView(this)
    }
    val list=ArrayList<BuyInfo>()
    override fun setData(info: ArrayList<BuyInfo>) {
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0){
                // An empty later page undoes the load-more increment, so p stays on the last page
                // that had data.
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    lateinit var adapter:BuyAdapter
    override fun initView() {
        iv_left.onClick { finish() }
    }

    override fun initData() {
        rv.layoutManager=LinearLayoutManager(this@BuyListActivity)
        adapter= BuyAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodaall)
    }
    override fun start() {
        // The !! throws if the activity is started without a "type" extra; "1" picks the first
        // title, any other value the second.
        type= intent.getStringExtra("type")!!
        if (type=="1"){
            tv_title.text="购家列表"
        }else{
            tv_title.text="商家列表"
        }
        refreshLayout.setOnRefreshListener {
            p=1
            getNet()
            refreshLayout.finishRefresh(2000)
            // Re-enables load-more after an empty page or a short list turned it off.
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 items means page 1 was the only page; for example, 7 items stops
            // paging without another request.
            if (list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        p=1
        getNet()
    }
    private fun getNet() {
        val params= HttpParams()
        // The token is null when getUser returns null.
        params.put("token",LoginUtils.getUser()?.token)
        params.put("type",type)
        params.put("p",p)
        mPresenter.getData("Api/UserShare/getUserInviteList",params)
    }

    var type:String="1"
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_buy_list
    }
}
