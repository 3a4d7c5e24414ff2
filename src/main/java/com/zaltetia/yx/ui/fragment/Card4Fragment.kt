/*
 * Shows the user's type 4 cards (coupons) from the card_bag endpoint as a paged list with
 * pull-to-refresh and load-more. initView attaches the presenter; lazyLoad builds the adapter over
 * the shared list, sets the listeners and requests page 1. getNet sends the token, type and page
 * counter p, and setData either replaces the list or adds to it.
 */
package com.zaltetia.yx.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.CardAdapter4
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.CardBean
import com.zaltetia.yx.bean.MyList
import com.zaltetia.yx.mvp.contract.Card1Contract
import com.zaltetia.yx.mvp.presenter.Card1Presenter
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.fragment_card4.*

/**
 * 优惠券
 */
class Card4Fragment : BaseFragment(), Card1Contract.View {
    private val mPresenter: Card1Presenter by lazy {
        Card1Presenter(
            requireActivity()
        )
    }
    lateinit var adapter: CardAdapter4
    var list = ArrayList<MyList>()
    override fun setData(info: CardBean) {//list请求
        num.text = "优惠券(" + info.count + "张)"
        // Page 1 clears the old rows. An empty later page, e.g. p = 2 with no rows, sets p back to
        // 1 and turns off load-more.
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

    // No row action sends a request here, so this callback does nothing.
    override fun setData2(info: String) {


    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
        rv.setLayoutManager(LinearLayoutManager(requireActivity()))
        adapter = CardAdapter4(list)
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
                // With under 10 rows there is no next page, so load-more is turned off.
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

    }

    private fun getNet() {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // Type 4 picks coupons.
        params.put("type", 4)
        params.put("p", p)
        mPresenter.getData("/Api/User/card_bag", params)
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_card4
    }
}
