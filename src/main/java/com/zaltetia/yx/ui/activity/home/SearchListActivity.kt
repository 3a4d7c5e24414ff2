/*
 * Shows the goods that match the intent extra "key" in a two-column grid and fetches them from the
 * server in pages. initView builds the adapter over the shared list and wires pull-to-refresh,
 * load-more, item clicks and three sort headers; each of these sets sort and/or p and then calls
 * search_goods_list. search_goods_list posts keyword, sort, p, token and the App's coordinates. A
 * response with status 1 reaches setData, which empties list when p is 1 and appends otherwise,
 * then hands list back to the adapter.
 */
package com.zaltetia.yx.ui.activity.home

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.utilcode.SizeUtils
import com.zaltetia.yx.widget.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.activity_shop_search_list.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SearchListActivity : BaseActivity() {


    override fun start() {

    }

    var key = ""
    /**
     * "0" is sent until a header is tapped; rl_xl switches between "1" and "2", and rl_jg between
     * "3" and "4".
     */
    var sort = "0"
    /**
     * This is the single list behind the adapter; setData changes it in place, and item clicks
     * index into it.
     */
    var list: MutableList<SearchGoodDataBean> = arrayListOf()
    override fun layoutId(): Int {
        return R.layout.activity_shop_search_list
    }

    lateinit var adapter: BaseQuickAdapter<SearchGoodDataBean, BaseViewHolder>
    override fun initView() {
        iv_back.onClick {
            finish()
        }
        // The !! throws if the activity was started without a "key" extra.
        key = intent.getStringExtra("key")!!
        adapter =
            object : BaseQuickAdapter<SearchGoodDataBean, BaseViewHolder>(R.layout.goods_item, list) {
                override fun convert(helper: BaseViewHolder, item: SearchGoodDataBean?) {
                    Glide.with(mContext).load(item!!.goods_img)
                        .into(helper.getView<ImageView>(R.id.iv))

                    helper.getView<TextView>(R.id.tv_name).setText(item!!.goods_name)
                    helper.getView<TextView>(R.id.show_count).setText("月售" + item!!.sale_num)
                    helper.getView<TextView>(R.id.distance).setText(item!!.distance_text)
                    helper.getView<TextView>(R.id.tv_price).setText("¥" + item!!.shop_price)
                    helper.getView<TextView>(R.id.address).setText(item!!.shop_name)
                    // Rows are recycled, so both branches must set the visibility: a
                    // shipping_methods value of "0" hides iv_stand and any other value shows it.
                    if (item!!.shipping_methods.equals("0")) {
                        helper.getView<ImageView>(R.id.iv_stand).visibility = View.GONE
                    } else {
                        helper.getView<ImageView>(R.id.iv_stand).visibility = View.VISIBLE
                    }
                }
            }
        recyclerView.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        // This guard stops a second spacing decoration from stacking up if initView runs again on
        // the same RecyclerView.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                    GridSpacingItemDecoration(2, SizeUtils.dp2px(10f), false))
        }
        recyclerView.adapter = adapter
        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding has to
        // come before it.
        adapter.bindToRecyclerView(recyclerView)

        adapter.setEmptyView(R.layout.nodaall)
        refreshLayout.setOnRefreshListener {
            // Going back to p = 1 makes setData clear list before adding, and load-more is turned
            // back on after an earlier empty page.
            p = 1
            search_goods_list()
            refreshLayout?.finishRefresh(2000)
            refreshLayout?.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 rows loaded, for example 7, no request is sent and load-more is
            // turned off; with 10 or more, p is raised and the next page is fetched.
            if (list?.size!! < 10) {
                var toast: Toast = Toast.makeText(
                        this,
                        "没有更多数据了", Toast.LENGTH_SHORT
                )
                toast.show()
                refreshLayout?.setEnableLoadMore(false)
            } else {
                p++
                search_goods_list()
            }
            refreshLayout.finishLoadMore(2000)
        }
        // position lines up with list because the adapter's data is that same list instance.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<GoodsDetailActivity>("goods_id" to list!![position].goods_id)
        }
        tv_zh.onClick {
            tv_zh.setTextColor(Color.parseColor("#ff004cbc"))
            xl.setTextColor(Color.parseColor("#ff121735"))
            jg.setTextColor(Color.parseColor("#ff121735"))
            sort = "0"
            iv22.setImageResource(R.mipmap.icon_down)
            iv11.setImageResource(R.mipmap.icon_down1)
            iv2.setImageResource(R.mipmap.icon_down)
            iv1.setImageResource(R.mipmap.icon_down1)
            p = 1
            search_goods_list()
        }
        rl_xl.onClick {
            tv_zh.setTextColor(Color.parseColor("#ff121735"))
            xl.setTextColor(Color.parseColor("#ff004cbc"))
            jg.setTextColor(Color.parseColor("#ff121735"))
            // The "rl_xl" preference remembers the last direction even after the activity closes:
            // a stored "0" gives sort "2" and clears it, and anything else gives sort "1" and
            // stores "0". Taps therefore alternate between 1 and 2.
            if (PreferenceUtils.getString("rl_xl").equals("0")) {
                PreferenceUtils.putString("rl_xl", "")
                iv1.setImageResource(R.mipmap.icon_down1)
                iv2.setImageResource(R.mipmap.icon_up1)
                sort = "2"
            } else {
                PreferenceUtils.putString("rl_xl", "0")
                iv1.setImageResource(R.mipmap.icon_up)
                iv2.setImageResource(R.mipmap.icon_down)
                sort = "1"
            }
            iv22.setImageResource(R.mipmap.icon_down)
            iv11.setImageResource(R.mipmap.icon_down1)
            p = 1
            search_goods_list()
        }
        // This works like rl_xl but uses the "rl_jg" preference and sorts "3"/"4", and it also
        // resets the rl_xl arrows.
        rl_jg.onClick {
            tv_zh.setTextColor(Color.parseColor("#ff121735"))
            xl.setTextColor(Color.parseColor("#ff121735"))
            jg.setTextColor(Color.parseColor("#ff004cbc"))
            iv2.setImageResource(R.mipmap.icon_down)
            iv1.setImageResource(R.mipmap.icon_down1)
            if (PreferenceUtils.getString("rl_jg").equals("0")) {
                PreferenceUtils.putString("rl_jg", "")
                iv11.setImageResource(R.mipmap.icon_down1)
                iv22.setImageResource(R.mipmap.icon_up1)
                sort = "4"
            } else {
                PreferenceUtils.putString("rl_jg", "0")
                iv11.setImageResource(R.mipmap.icon_up)
                iv22.setImageResource(R.mipmap.icon_down)
                sort = "3"
            }
            p = 1
            search_goods_list()

        }

    }

    /**
     * app2 stays null until initData runs, and until then lng and lat are sent as null.
     */
    var app2:App?=null;
    fun search_goods_list() {
        val params = HttpParams()
        params.put("keyword", key);
        params.put("sort", sort);
        params.put("p", p);
        params.put("token",LoginUtils.user?.token);
        params.put("lng",app2?.lng );
        params.put("lat", app2?.lat);

        OkGo.post<BaseResponse<List<SearchGoodDataBean>>>("https://app.example/index.php//Api/Search/search_goods_list")
                .tag(this)
                .params(params)
                .execute(object :
                        JsonCallback<BaseResponse<List<SearchGoodDataBean>>>(this@SearchListActivity, false) {
                    override fun onSuccess(data: BaseResponse<List<SearchGoodDataBean>>?) {
                        // Any other status leaves list and the grid as they were.
                        if (data != null && data!!.status == 1) {
                            setData(data!!.data!!)
                        }

                    }
                })

    }

    override fun initData() {
        app2 = applicationContext as App
        app2?.startLocation();
        search_goods_list()

    }

    fun setData(info: List<SearchGoodDataBean>) {

        // A first page replaces everything already shown, while later pages are added after the
        // existing rows.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            // An empty later page undoes the increment; for example, when p 2 returns nothing, p
            // goes back to 1, so the next refresh or load starts from the right page.
            if (info.size == 0) {
                p--
                var toast: Toast = Toast.makeText(
                        this,
                        "没有更多数据了", Toast.LENGTH_SHORT
                )
                toast.show()
                refreshLayout?.setEnableLoadMore(false)
            }
        }

        list?.addAll(info)
        var n = list?.size
        // This passes the same list instance again, so the adapter and list stay one object.
        adapter.setNewData(list)
    }
}
