/*
 * Shows a paged list of JDmx records loaded from "Api/UserShare/getGoldLogList" inside a
 * pull-to-refresh layout. start() sets p to 1 and asks for the first page. The refresh and
 * load-more listeners change p and call getNet, which sends the user token and p to the presenter.
 * The presenter hands each page back through setData, which replaces the shared list when p is 1
 * and appends to it otherwise. It then passes that same list to the adapter created in initData.
 */
package com.zaltetia.yx.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.DetaildAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.JDmx
import com.zaltetia.yx.mvp.contract.DetailedContract
import com.zaltetia.yx.mvp.presenter.DetailedPresenter
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_detailed.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class DetailedActivity :BaseActivity(),DetailedContract.View{


    private val mPresenter : DetailedPresenter by lazy { DetailedPresenter(this) }

    /**
     * Attaching in the initializer creates the lazy presenter when the activity is constructed;
     * onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    lateinit var adapter: DetaildAdapter
    /**
     * The adapter is built on this same list, so setData's clear and addAll change what the
     * adapter shows.
     */
    var list = ArrayList<JDmx>()
    override fun setData(info: ArrayList<JDmx>) {
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()

            // An empty later page moves p back by one, so a new load-more asks for the same page
            // again, and it turns load-more off. For example, if page 3 comes back empty, p
            // returns to 2.
            if (info.size==0){
                p=p-1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.setText("明细")
    }

    override fun initData() {
        rv.layoutManager =  LinearLayoutManager(this)
        adapter = DetaildAdapter(list)

        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodaall)
    }

    override fun start() {
        // Pulling to refresh resets p to 1 and turns load-more back on, so paging can continue
        // after it was stopped.
        refreshLayout.setOnRefreshListener {
            p=1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }

        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 rows in total is treated as the end of the data. For example, 7 rows
            // turn load-more off without a request.
            if (list.size>=10) {
                p += 1
                getNet()
            }else{
                refreshLayout.setEnableLoadMore(false)
            }
            refreshLayout.finishLoadMore(2000)
        }
        p=1
        getNet()

    }


    private fun getNet() {
        val params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("p",p)
        mPresenter.getData("Api/UserShare/getGoldLogList",params)
    }

    override fun layoutId(): Int =R.layout.activity_detailed




    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
