/*
 * Shows the user's paged list of browsed goods, with pull-to-refresh, load-more, delete one item
 * and clear all. getNet sends the token, page p and the App's lng/lat through
 * FootprintPresenter.getData, and the reply arrives in setData, which rebuilds or extends the
 * list. Delete and clear requests go through getData2, whose reply arrives in setData2 and reloads
 * from page 1. The adapter is built on the same list instance that setData mutates. The presenter
 * is attached in init and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.FollowAdapter2
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.GooDScBean
import com.zaltetia.yx.mvp.contract.FootprintContract
import com.zaltetia.yx.mvp.presenter.FootprintPresenter
import com.zaltetia.yx.ui.activity.home.GoodsDetailActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.eventBus.Event
import kotlinx.android.synthetic.main.activity_footprint.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class FootprintActivity : BaseActivity(),FootprintContract.View {
    override fun useEventBus(): Boolean {
        return true
    }

    var app2:App?=null

    private val mPresenter by lazy { FootprintPresenter(this) }
    init {
        mPresenter.attachView(this)
    }

    var list=ArrayList<GooDScBean>()
    override fun setData(info: ArrayList<GooDScBean>) {
        // Page 1 replaces the list. A later page that returns no items rolls p back, so p=3 with 0
        // items leaves p=2, and load-more is switched off until a refresh turns it back on.
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0){
                p-=1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    override fun setData2(info: String) {
        toast(info)
        // After a delete or clear succeeds, the whole list is fetched again from the first page
        // instead of being edited locally.
        p=1
        getNet()
    }

    override fun layoutId(): Int {
        return R.layout.activity_footprint
    }

    lateinit var adapter:FollowAdapter2
    override fun initData() {
        app2=applicationContext as App
        // Location is started here so that getNet can read app2's lng and lat.
        app2?.startLocation()
        tv_right.onClick {
            // The confirm dialog only opens when there are rows to clear; an empty list just shows
            // a toast.
            if (list.size>0){
                DialogUtils.newInstance().Show(this@FootprintActivity,"确定要清空吗?",object :DialogCallBack{
                    override fun onConfirm() {
                        var params = HttpParams()
                        params.put("token", LoginUtils.getUser()?.token)
                        params.put("record_type", "2")
                        mPresenter.getData2("Api/User/clear_record", params)
                    }
                })
            }else{
                toast("没有可清空数据")
            }


        }
        rv.layoutManager = LinearLayoutManager(this)!!
        adapter= FollowAdapter2(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.noda2)
        adapter.onItemClickListener= BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            startActivity<GoodsDetailActivity>("goods_id" to list[i].goods_id )
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            var id=list[position].id
            DialogUtils.newInstance().Show(this@FootprintActivity,"确定要删除吗?",object :DialogCallBack{
                override fun onConfirm() {
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("id",   id)
                    mPresenter.getData2("Api/User/del_user_browse", params)
                }
            })

        }
    }

    override fun start() {
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // The header is closed after 2000 ms whether or not the response has come back, and
            // setData also closes it on page 1.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded rows counts as a short first page, so with 7 rows no request is
            // made and load-more is disabled.
            if(list.size< 10){
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        p=1
        getNet()

    }

    private fun getNet(){
        var params= HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p",p)
        params.put("lng",app2?.lng)
        params.put("lat",app2?.lat)
        mPresenter.getData("Api/User/user_browse",params)
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="足迹"
        tv_right.text="清空"
        tv_right.visibility=View.VISIBLE

    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to the activity reloads from page 1 and replaces the current rows.
        p=1
        getNet()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Only events with code 300 close this screen; any other code is ignored.
        if (messageEvent.code == 300 ){
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
