/*
 * Shows the signed-in user's followed shops as a paged list with pull-to-refresh, and lets the
 * user open a shop, remove one, or clear them all. Page requests go from getNet to the presenter,
 * which returns the items to setData. Remove and clear requests return a message to setData2,
 * which shows it and reloads from page 1. The page counter p and the list object shared with the
 * adapter hold the state between these calls.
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
import com.zaltetia.yx.mvp.contract.FollowContract
import com.zaltetia.yx.mvp.presenter.FollowPresenter
import com.zaltetia.yx.ui.activity.home.ShopDetailActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_follow.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FollowActivity : BaseActivity(), FollowContract.View {
    /**
     * The init block below reads this lazy value when the object is built, so the presenter is
     * created and attached before any lifecycle callback runs.
     */
    private   val mPresenter by lazy { FollowPresenter(this) }
init {
    mPresenter.attachView(this)
}
    var list=ArrayList<FollowBeanX>()
    override  fun setData(info: ArrayList<FollowBeanX>) {
        // A page-1 result replaces the list. On later pages, an empty result moves p back to the
        // last page that had items and turns load-more off.
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{ refreshLayout.finishLoadMore()
            if (info.size==0){
            p=p-1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The adapter was built on this same list object, so it is handed back already filled.
        adapter.setNewData(list)
    }

    override fun setData2(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        // Reloading from page 1 after a remove or clear drops the removed rows.
        p=1
        getNet()
    }
    lateinit var adapter:FollowAdapter

    override fun initView() {
        iv_left.onClick{
            finish()
        }
        tv_title.text="关注"
        tv_right.text="清空"
        tv_right.visibility= View.VISIBLE
    }
    var app2:App?=null
    override fun initData() {
        app2=applicationContext as App
        app2?.startLocation()
        tv_right.onClick{
            if (list.size>0){
                DialogUtils.newInstance().Show(this@FollowActivity,"确定要清空吗?", object : DialogCallBack {
                    override fun onConfirm() {
                        val params=HttpParams()
                        val resultBean = LoginUtils.user
                        params.put("token",resultBean?.token)
                        params.put("record_type","3")
                        mPresenter.getData2("Api/User/clear_record",params)
                    }
                })
            } else{
                Toast.makeText(this@FollowActivity,"没有可清空数据",Toast.LENGTH_SHORT).show()
            }
        }
        rv.layoutManager= LinearLayoutManager(this)
        adapter= FollowAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.noda3)
        // Positions index straight into list because the adapter displays that list.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<ShopDetailActivity>("shop_id" to list[position].shop_id)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            DialogUtils.newInstance().Show(this,"确定要删除吗?", object : DialogCallBack {
                override fun onConfirm() {
                    val params=HttpParams()
                    val resultBean = LoginUtils.user
                    params.put("token",resultBean?.token)
                    params.put("shop_id_str",list[position].shop_id)
                    mPresenter.getData2("Api/User/del_favorite_shop",params)
                }
            })

        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_follow
    }
    /**
     * Whenever the activity comes back into view, it reloads from page 1 to match the server.
     */
    override  fun onRestart() {
        super.onRestart()
        p=1
        getNet()
    }
    override fun start() {
        refreshLayout.setOnRefreshListener {
            p=1
            getNet()
            // The indicator is closed after 2000 ms here; setData also closes it when results
            // arrive.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // A list of fewer than 10 items counts as complete. For example, 7 items stop paging,
            // while 10 items request page 2.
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
        val params=HttpParams()
        val resultBean = LoginUtils.user
        params.put("token",resultBean?.token)
        params.put("p",p)
        // app2 is set in initData. Before that point, lng and lat are sent as null.
        params.put("lng",app2?.lng)
        params.put("lat",app2?.lat)
        mPresenter.getData("Api/User/user_favorite_shop",params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the presenter keeps late responses from reaching this destroyed view.
        mPresenter.detachView()
    }
}
