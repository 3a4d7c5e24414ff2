/*
 * Shows a pull-to-refresh, load-more list of the records fetched from
 * "Api/UserShare/getGameRecordList". Refresh and load-more handlers set p and call getNet, which
 * sends p and the user token through the presenter. The presenter answers through setData, which
 * replaces or extends the shared list that the adapter displays. The adapter must be created in
 * initData before setData runs, because setData uses the lateinit adapter.
 */
package com.zaltetia.yx.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.HttpParams
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.LotteryAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.CJBean
import com.zaltetia.yx.mvp.contract.LotteryRecordContract
import com.zaltetia.yx.mvp.presenter.LotteryRecordPresenter
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_lottery_record.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class LotteryRecordActivity : BaseActivity(), LotteryRecordContract.View {
    private val mPresenter by lazy {
        LotteryRecordPresenter(this)
    }

    /**
     * Reading the lazy presenter here creates it during construction, so the view is attached
     * before any lifecycle callback, and onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    var list: ArrayList<CJBean> = ArrayList()
    lateinit var adapter: LotteryAdapter
    /**
     * When p is 1 the list is replaced; otherwise the page is appended. An empty later page steps
     * p back, for example from 3 to 2, and turns load-more off, so the next load-more does not
     * skip ahead.
     */
    override fun setData(info: ArrayList<CJBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p -= 1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The adapter gets the same list instance it was built with.
        adapter.setNewData(list)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "抽奖记录"
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = LotteryAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodaall)
    }

    override fun start() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                p = 1
                getNet()
                // This closes the indicator after the delay even if no data arrives, and turns
                // load-more back on after an earlier end of data.
                refreshLayout.finishRefresh(2000)
                refreshLayout.setEnableLoadMore(true)
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Fewer than one page loaded means there is nothing more to fetch
                if (list.size < 10) {
                    refreshLayout.setEnableLoadMore(false)
                } else {
                    p += 1
                    getNet()
                }
                refreshLayout.finishLoadMore(2000)
            }
        })
        p = 1
        getNet()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        mPresenter.getData("Api/UserShare/getGameRecordList", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int = R.layout.activity_lottery_record
}
