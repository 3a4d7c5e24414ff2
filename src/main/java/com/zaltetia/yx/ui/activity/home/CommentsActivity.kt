/*
 * Shows the comments for one goods item as a paged list with pull-to-refresh and load-more.
 * initView reads goods_id, binds an adapter to the shared list and requests the current page p.
 * get_goods_comment_list posts the token, goods id and page, and hands successful data to setData.
 * setData either replaces the list or appends to it, depending on p. Each row nests a three-column
 * grid of the comment's pictures that opens a full-size viewer.
 */
package com.zaltetia.yx.ui.activity.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.GoodDetailImgAdapter2
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CommentsActivity : BaseActivity(){
    lateinit var adapter: BaseQuickAdapter<CommentsDataBean, BaseViewHolder>
    private var list: ArrayList<CommentsDataBean> = ArrayList()
    var goods_id: String = ""
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "全部评论"
        // The `!!` throws if the extra is absent. This must run before the request at the end of
        // initView, because that request sends goods_id.
        goods_id = intent.getStringExtra("goods_id")!!
        findViewById<ImageView>(R.id.iv_back).onClick {
            finish()
        }
        // The adapter wraps the same list instance that setData clears and fills, so both always
        // show the same rows.
        adapter = object : BaseQuickAdapter<CommentsDataBean,BaseViewHolder>(R.layout.goods_detail_item,list){
            override fun convert(helper: BaseViewHolder, item: CommentsDataBean) {
                helper.setText(R.id.nickname,item.nickname)
                helper.setText(R.id.time,item.add_time)
                helper.setText(R.id.comment_content,item.content)
                var picUrl = item.head_pic
                var imageView = helper.getView<ImageView>(R.id.image)
                XImage.loadImage(imageView, picUrl, 1)

                var recyclerView = helper.getView<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)

                // A new inner adapter is built on every bind, so a recycled row never keeps the
                // previous comment's pictures.
                var imgAdapter = GoodDetailImgAdapter2(item.pictures as ArrayList<String>)
                recyclerView.layoutManager = GridLayoutManager(mContext, 3)
                recyclerView.isNestedScrollingEnabled = true
                recyclerView.adapter = imgAdapter
                imgAdapter.setNewData(item.pictures)
                imgAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                             view: View,
                                             i: Int) {
                        // Passes the tapped comment's whole picture list plus the tapped index, so
                        // the viewer can page through all of them.
                        startActivity<LookBigImgActivity>(Pair("imgBeen",adapter.data),Pair("position",i))
                    }
                }
            }
        }
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener { // 下拉刷新
                // Resetting p to 1 makes setData clear the list instead of appending. Load-more is
                // re-enabled because an earlier empty page may have switched it off.
                p = 1
                findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                    .setEnableLoadMore(true)
                get_goods_comment_list(p)
            }
        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // A total below 10 rows is treated as everything there is, and no request is made.
                // For example, a first page of 7 comments disables load-more here.
                if (list.size < 10) {
                    Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show()
                    findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                        .setEnableLoadMore(false)
                } else {
                    p++
                    get_goods_comment_list(p)
                }
                // This closes the footer after 2000 ms whether or not a request was sent.
                findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore(2000)
            }
        get_goods_comment_list(p)
    }

    override fun initData() {

    }
    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_base_list
    }
    /**
     * The parameter p shadows the page field, and setData reads the field, not this argument.
     */
    fun get_goods_comment_list(p : Int) {
        val params = HttpParams()
        // The token may be null when no user is logged in.
        params.put("token", LoginUtils.user?.token)
        params.put("goods_id", goods_id.toString())
        params.put("p",p.toString())
        // tag(this) ties the request to this activity, so it can be cancelled by tag.
        OkGo.post<BaseResponse<List<CommentsDataBean>>>("https://api.example/index.php//Api/Goods/get_goods_comment_list")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<CommentsDataBean>>>(this) {
                // Only a response with status 1 and non-null data reaches setData. Anything else
                // leaves the list and the refresh indicators untouched.
                override fun onSuccess(success: BaseResponse<List<CommentsDataBean>>?) {
                    if (success != null) {
                        if (success.status == 1) {
                            if (success.data != null) {
                                if(success.data!=null){
                                    setData(success.data!!)

                                }
                            }
                        }
                    }
                }
            })
    }
    /**
     * Suppose p is 3 and the page comes back empty. p drops back to 2, load-more is disabled, and
     * the list keeps its rows.
     */
    fun setData(info: List<CommentsDataBean>) {
        //        设置清空数据
        if (p == 1) {
            findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            list.clear()
        } else {
            findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (info.size == 0) {
                p--
                Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show()
                findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                    .setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The empty view is set only when no comments exist at all, not when a later page is
        // empty.
        if (list.size == 0) {
            adapter!!.setEmptyView(R.layout.msg_empty_layout2)
        }
        adapter!!.setNewData(list)
    }

}
