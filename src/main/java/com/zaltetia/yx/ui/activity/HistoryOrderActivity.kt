/*
 * Shows a paged list of past delivery orders with pull-to-refresh, load-more, opening a row and
 * deleting a row. The page number lives behind getP/setP. Each fetch sends the token and page to
 * the presenter, which calls back setData with the page contents, or setData2 after a delete.
 * initData wires the adapter and the listeners before it asks for page 1.
 */
package com.zaltetia.yx.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.OrderListAdapter2
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.LSDDX
import com.zaltetia.yx.bean.DeliveryOrder
import com.zaltetia.yx.mvp.contract.HistoryOrderContract
import com.zaltetia.yx.mvp.presenter.HistoryOrderPresenter
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_history_order.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class HistoryOrderActivity : BaseActivity(), HistoryOrderContract.View {
    lateinit var adapter: OrderListAdapter2
    /**
     * The adapter is built over this same list, so setData changes it in place and then passes it
     * back through setNewData.
     */
    var list: ArrayList<DeliveryOrder> = ArrayList()
    private val mPresenter by lazy { HistoryOrderPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Page 1 clears the list first, so a refresh replaces the rows, while later pages append. An
     * empty later page, say p=3, sets p back to 2 and turns off load-more, so the counter stays on
     * the last page that had data.
     */
    override fun setData(info: LSDDX) {
        num7.text = "累计配送订单" + info.total_num + "单"
        if (getP() == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.list.size == 0) {
                setP(getP() - 1)
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info.list)
        adapter.setNewData(list)
    }

    /**
     * Runs after a delete: it shows the returned message, then reloads from page 1 so the deleted
     * row drops out.
     */
    override fun setData2(info: String) {
        toast(info)
        setP(1)
        getNet()
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "历史订单"
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = OrderListAdapter2(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodaall)
        // The position indexes the shared list directly, and the order id goes to the detail
        // screen under the key "ids".
        adapter.setOnItemClickListener { adapter, view, position ->
            var item = adapter.data[position] as DeliveryOrder
            startActivity<OrderDetaliActivity2>("ids" to item.id)
        }
        // Any child click in a row asks for confirmation, then sends that order's id as record_id.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            var bean = adapter.data[position] as DeliveryOrder
            DialogUtils.newInstance().Show(this, "确定要删除吗?", object : com.zaltetia.yx.util.DialogCallBack {
                override fun onConfirm() {
                    val params = HttpParams()
                    params.put("token", LoginUtils.user?.token)
                    params.put("record_id", bean.id)
                    mPresenter.getData2("Api/Order/del_order_history", params)
                }
            })
        }
        // Sets the page back to 1 and turns load-more on again, since an empty page or a short
        // list may have turned it off.
        refreshLayout.setOnRefreshListener {
            setP(1)
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded rows counts as the end of the data, so 7 rows turns off
            // load-more without a request.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                setP(getP() + 1)
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        setP(1)
        getNet()
    }


    /**
     * Sends the current page with the token, and the result comes back through setData.
     */
    private fun getNet() {
        var params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        params.put("p", getP())
        mPresenter.getData("Api/Order/order_history", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_history_order
    }

    override fun start() {

    }

}
