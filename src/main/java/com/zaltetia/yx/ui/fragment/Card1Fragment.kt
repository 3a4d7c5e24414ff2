/*
 * Shows the type 1 cards from /Api/User/card_bag in a list with pull-to-refresh and load-more, and
 * a heading with the total count. lazyLoad builds the adapter over the shared list, wires both
 * gestures to getNet and makes the first request. setData, the view callback, receives each
 * CardBean and uses p to choose between replacing and appending rows.
 */
package com.zaltetia.yx.ui.fragment

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.model.HttpParams
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.CardAdapter0
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.CardBean
import com.zaltetia.yx.bean.MyList
import com.zaltetia.yx.mvp.contract.Card1Contract
import com.zaltetia.yx.mvp.presenter.Card1Presenter
import com.zaltetia.yx.util.LoginUtils

class Card1Fragment : BaseFragment(), Card1Contract.View {
    private val mPresenter by lazy { Card1Presenter(requireActivity()) }

    lateinit var adapter: CardAdapter0
    /**
     * The adapter is built over this same list, so setData changes it in place and then hands it
     * back to the adapter.
     */
    var list = arrayListOf<MyList>()
    override fun setData(info: CardBean) {

        requireView().findViewById<TextView>(R.id.num).text = "购物免服务费卡" + "(" + info.count + "张)"

        // When p is 1 the rows are replaced. Otherwise the response is appended. An empty response
        // undoes the p++ from load more, so the next request sends the same p, and further load
        // more is switched off.
        if (p == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            list.clear()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (info.list.size == 0) {
                p--
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }
        }

        list.addAll(info.list)
        adapter?.setNewData(list)

    }

    override fun setData2(info: String) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_card1
    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
        requireView().findViewById<RecyclerView>(R.id.rv).apply {
            setLayoutManager(LinearLayoutManager(requireActivity()))
            // The adapter must be assigned here, before getNet runs, because setData reads this
            // lateinit field.
            this@Card1Fragment.adapter = CardAdapter0(list)
        }.run {
            this@Card1Fragment.adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv))
            this@Card1Fragment.adapter.setEmptyView(R.layout.nodaall)
        }


        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { it ->
            p = 1

            getNet()

            // The indicator closes after 2000 ms whether or not a response has come back. Load
            // more is turned on again because an empty page or a short list may have switched it
            // off.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(2000)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Fewer than 10 rows counts as the whole result. For example, with 7 rows load more is
            // disabled and no request is sent.
            if (list.size < 10) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(2000)
        }


        p = 1
        getNet()
    }


    private fun getNet() {


        var params = HttpParams()
        // With no logged-in user, the token sent is null.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type", 1)
        params.put("p", p)

        mPresenter.getData("/Api/User/card_bag", params)
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()

    }

}
