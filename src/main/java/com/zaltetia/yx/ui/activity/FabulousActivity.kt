/*
 * Shows shop records fetched page by page from Api/User/user_like_shop, with pull-to-refresh,
 * load-more, per-item delete and clear-all. getNet builds each request from the user's token, p
 * and the App coordinates, and the presenter answers through setData, which replaces the list when
 * p is 1 and appends to it otherwise. Delete and clear go through a confirm dialog to getData2,
 * whose reply reaches setData2, which toasts it and reloads from p = 1. The adapter holds the same
 * list instance, so the list is cleared and refilled in place and never reassigned.
 */
package com.zaltetia.yx.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.FollowAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.FollowBeanX
import com.zaltetia.yx.mvp.contract.FabulousContract
import com.zaltetia.yx.mvp.presenter.FabulousPresenter
import com.zaltetia.yx.ui.activity.home.ShopDetailActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_fabulous.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FabulousActivity : BaseActivity(), FabulousContract.View {
    private val mPresenter: FabulousPresenter by lazy { FabulousPresenter(this) }

    var list: ArrayList<FollowBeanX>
    lateinit var adapter: FollowAdapter
    var app2: App? = null
    init {
        mPresenter.attachView(this)
        list = ArrayList<FollowBeanX>()
    }
    /**
     * When p is 1 the reply replaces everything. On a later page, an empty reply steps p back and
     * stops load-more; for example, if p = 3 returns 0 items, p is left at 2.
     */
    override fun setData(info: ArrayList<FollowBeanX>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    override fun setData2(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        p = 1
        this.getNet()
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "点赞"
        tv_right.text = "清空"
        tv_right.visibility = View.VISIBLE
    }

    override fun initData() {
        app2 = this@FabulousActivity.getApplicationContext() as App
        app2?.startLocation()
        // Clearing is offered only when at least one item is loaded; otherwise a toast is shown
        // and no request is sent.
        tv_right.onClick {
            if (list.size > 0) {

                DialogUtils.newInstance().Show(this@FabulousActivity, "确定要清空吗?", object :
                    DialogCallBack {
                    override fun onConfirm() {
                        val params = HttpParams()
                        params.put("token", LoginUtils.getUser()?.token)
                        params.put("record_type", "4")
                        mPresenter.getData2("Api/User/clear_record", params)
                    }
                })

            } else {
                Toast.makeText(this@FabulousActivity, "没有可清空数据", Toast.LENGTH_SHORT).show()

            }

        }

        rv.layoutManager = LinearLayoutManager(this)
        adapter = FollowAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.noda4)

        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            startActivity<ShopDetailActivity>("shop_id" to list[i].shop_id)
        }
        // The position i captured at click time picks the shop_id sent once the user confirms.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            DialogUtils.newInstance().Show(this@FabulousActivity, "确定要删除吗?", object :
                DialogCallBack {
                override fun onConfirm() {
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("shop_id_str", list[i].shop_id)
                    mPresenter.getData2("Api/User/del_like_shop", params)
                }
            })

        }

    }

    /**
     * Reloads from the first page whenever the screen comes back, for example after returning from
     * ShopDetailActivity.
     */
    override fun onRestart() {
        super.onRestart()
        p = 1
        getNet()
    }

    override fun layoutId(): Int = R.layout.activity_fabulous

    override fun start() {
        //刷新
        refreshLayout.setOnRefreshListener {
            p = 1
            this@FabulousActivity.getNet()
            refreshLayout.finishRefresh(2000)
            // Re-enables load-more, which an empty page or a short list may have turned off.
            refreshLayout.setEnableLoadMore(true)
        }
        //加载
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded items means no further page is requested; for example, 7 items
            // turns load-more off without a request.
            if (list.size < 10)
                refreshLayout.setEnableLoadMore(false)
            else {
                p++
                this@FabulousActivity.getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        // Starts the first load once the listeners are set.
        p = 1
        getNet()

    }

    /**
     * The p sent here is the value the refresh and load-more listeners set just before the call.
     */
    private fun getNet() {
        val paramsGo = HttpParams()
        paramsGo.put("token", LoginUtils.getUser()?.token)
        paramsGo.put("p", p)
        paramsGo.put("lng", app2?.getLng())
        paramsGo.put("lat", app2?.getLat())

        mPresenter.getData("Api/User/user_like_shop", paramsGo)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
