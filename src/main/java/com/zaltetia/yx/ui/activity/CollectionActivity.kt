/*
 * Shows the user's favorite goods as a paged list with pull-to-refresh and load-more, and lets the
 * user delete one favorite or clear them all. start and onRestart reset the page counter p to 1
 * and call getNet, which sends the token, the page and the app's location to the presenter. List
 * results come back through the list setData, which replaces the list for page 1 and appends for
 * later pages. Delete and clear go through getData2 after a confirmation dialog, and the string
 * setData shows the returned message and reloads page 1.
 */
package com.zaltetia.yx.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.FollowAdapter2
import com.zaltetia.yx.bean.GooDScBean
import com.zaltetia.yx.mvp.presenter.CollectionPresenter
import com.zaltetia.yx.ui.activity.home.GoodsDetailActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_collection.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CollectionActivity : com.zaltetia.yx.base.BaseActivity() , com.zaltetia.yx.mvp.contract.CollectionContract.View {
    lateinit var adapter: FollowAdapter2
    internal val mPresenter: CollectionPresenter by lazy { CollectionPresenter(this) }

    init {
        // The lazy presenter is first touched here, so it is created and attached while the
        // activity is constructed, before any lifecycle callback runs.
        mPresenter.attachView(this)
    }
    var app2: App? = null

    override fun layoutId(): Int {
        return R.layout.activity_collection
    }

    var list = ArrayList<GooDScBean>()

    override fun setData(info: ArrayList<GooDScBean>) {
        // Page 1 replaces the whole list. A later page that comes back empty steps p back, for
        // example from 3 to 2, and turns load-more off.
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0){
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The adapter gets the same list object it was built with, so list stays the source that
        // the click handlers index by position.
        adapter.setNewData(list)
    }
    override fun setData(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        p=1
        getNet()

    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "收藏"
        tv_right.text = "清空"
        tv_right.visibility = View.VISIBLE
    }

    override fun initData() {
        app2 = applicationContext as App
        // Location is started here so that getNet can send app2's lng and lat with each request.
        app2?.startLocation()
        tv_right.onClick {
            if (list.size > 0) {
                DialogUtils.newInstance().Show(this@CollectionActivity, "确定要清空吗?", object : DialogCallBack {
                    override fun onConfirm() {
                        val params = HttpParams()
                        params.put("token", LoginUtils.getUser()?.token)
                        params.put("record_type", "1")
                        mPresenter.getData2("Api/User/clear_record", params)
                    }
                })

            } else {
                Toast.makeText(this@CollectionActivity, "没有可清空数据", Toast.LENGTH_SHORT).show()
            }

        }

        rv.setLayoutManager(LinearLayoutManager(this))
         adapter = FollowAdapter2(list)
        adapter!!.bindToRecyclerView(rv)
        adapter!!.setEmptyView(R.layout.noda)
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A favorite with a blank goods_id only shows a toast and does not open the detail
                // screen.
                if (list.get(position).goods_id.isNullOrBlank()){
                    Toast.makeText(this@CollectionActivity,"商品数据有问题",Toast.LENGTH_SHORT).show()
                }else{
                    startActivity<GoodsDetailActivity>("goods_id" to list.get(position).goods_id)
                }


            }
        })
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // goods_id is read at click time, so the dialog deletes that item even if list
                // changes before the user confirms.
                val goods_id=list.get(position).goods_id
                DialogUtils.newInstance().Show(this@CollectionActivity, "确定要删除吗?", object : DialogCallBack {

                    override fun onConfirm() {

                        val params = HttpParams()
                        params.put("token", LoginUtils.getUser()?.token)
                        params.put("goods_id", goods_id)
                        mPresenter.getData2("Api/User/del_user_favorite", params)
                    }
                })
            }
        })
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to this screen, for example from goods detail, reloads from page 1 and drops
        // any later pages already loaded.
        p=1
        getNet()
    }

    override fun start() {
         refreshLayout.setOnRefreshListener {
             p=1
             getNet()
             // The header is closed after 2000 ms even if no reply arrives, and load-more is
             // re-enabled because a fresh page 1 may have more pages behind it.
             refreshLayout.finishRefresh(2000)
             refreshLayout.setEnableLoadMore(true)
        }
         refreshLayout.setOnLoadMoreListener {
            // fewer than a page of items means there is nothing more to load
            if (list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                // With 10 or more items loaded, p goes up by one, for example from 1 to 2, and the
                // next page is requested.
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        p=1
        getNet()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        params.put("lng", app2?.lng)
        params.put("lat",app2?.lat)
        mPresenter.getData("Api/User/user_favorite", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call made during construction.
        mPresenter.detachView()
    }

}
