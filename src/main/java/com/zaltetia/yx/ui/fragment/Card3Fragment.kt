/*
 * Shows the user's type 3 cards from the card_bag endpoint as a paged list with pull-to-refresh
 * and load-more, and lets a child view in each row send that row's record to use_credit_card.
 * initView attaches the presenter; lazyLoad builds the adapter over the shared list, wires the
 * listeners and requests page 1. getNet sends the token, type and page counter p, and each page
 * comes back through setData. onDestroy detaches the presenter.
 */
package com.zaltetia.yx.ui.fragment

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.CardAdapter3
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.CardBean
import com.zaltetia.yx.bean.MyList
import com.zaltetia.yx.mvp.contract.Card1Contract
import com.zaltetia.yx.mvp.presenter.Card1Presenter
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.fragment_card3.*

/**
 * 信誉增长卡
 */
class Card3Fragment : BaseFragment(), Card1Contract.View {
    private val mPresenter: Card1Presenter by lazy {
        Card1Presenter(
            requireActivity()
        )
    }
    lateinit var adapter: CardAdapter3
    // Holds every row loaded so far; page 1 replaces it and later pages append to it.
    var list = ArrayList<MyList>()
    override fun setData(info: CardBean) {//list请求
        num.text = "信誉增长卡(" + info.count + "张)"
        // Page 1 is a first load or refresh, so old rows are dropped. An empty later page, e.g. p
        // = 3 with no rows, sets p back to 2 and turns off load-more until a refresh turns it on
        // again.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()

        } else {
            refreshLayout.finishLoadMore()
            if (info!!.list!!.size == 0) {
                p -= 1
                refreshLayout.setEnableLoadMore(false)

            }
        }

        list.addAll(info.list)

        if (adapter != null) {
            adapter.setNewData(list)
        }


    }

    // Shows the returned message, then fetches the list again from page 1.
    override fun setData2(info: String) {
        val toast: Toast = Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT)
        toast.show() //显示
        p = 1
        getNet()

    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
        rv.setLayoutManager(LinearLayoutManager(requireActivity()))
        adapter = CardAdapter3(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodaall)
        refreshLayout.apply {
            setOnRefreshListener {
                p = 1
                getNet()

                refreshLayout.finishRefresh(2000)
                refreshLayout.setEnableLoadMore(true)
            }
            //刷新数据会出现上拉加载更多
            setOnLoadMoreListener {
                // Fewer than 10 rows, e.g. 7 from page 1, means there is no next page, so
                // load-more is turned off instead of asking for page 2.
                if (list.size < 10) {
                    refreshLayout.setEnableLoadMore(false)
                } else {
                    p += 1
                    getNet()

                }
                refreshLayout.finishLoadMore(2000)
            }
        }
        p = 1
        getNet()

        // The clicked row's id is sent as record_id, along with the user's token.
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            var params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("record_id", list.get(position).id)
            mPresenter.getData2("Api/User/use_credit_card", params)
        })
    }

    private fun getNet() {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // Type 3 picks this tab's cards.
        params.put("type", 3)
        params.put("p", p)
        mPresenter.getData("/Api/User/card_bag", params)
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_card3
    }
}
