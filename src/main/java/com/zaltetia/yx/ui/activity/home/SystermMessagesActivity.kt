/*
 * Shows a paged list of system messages fetched from a remote endpoint, with pull-to-refresh and
 * load-more. initView builds an adapter over the shared list, routes item taps by message type,
 * and sets listeners that adjust the page counter p before calling getData. getData posts the
 * token and page number. On success, page 1 replaces the list contents and later pages are
 * appended. An empty later page or a failed request rolls p back.
 */
package com.zaltetia.yx.ui.activity.home

import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.SYSBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.CouponDialogActivity
import com.zaltetia.yx.ui.activity.DialogHelpActivity
import com.zaltetia.yx.ui.activity.login.WebActivity
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_xtmessages.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SystermMessagesActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_xtmessages

    /**
     * Assigned in initView before the first getData call, because the success callback calls
     * setNewData on it.
     */
    lateinit var adapter: BaseQuickAdapter<SYSBean, BaseViewHolder>
    override fun initView() {
        iv_back.onClick { finish() }
        // The adapter is built over the same list instance that getData fills.
        adapter = object : BaseQuickAdapter<SYSBean, BaseViewHolder>(
            R.layout.activity_xtmessages_item, list
        ) {
            override fun convert(helper: BaseViewHolder, item: SYSBean?) {
                val view = helper.getView<View>(R.id.tv_read_status)
                // The unread marker shows only when is_see is exactly "0"; a null item or any
                // other value hides it.
                if (item?.is_see == "0") {
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.GONE
                }
                helper.setText(R.id.type, item?.title)
                helper.setText(R.id.time, item?.add_time)
                helper.setText(R.id.content, item?.content)
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(this@SystermMessagesActivity)
        recyclerView.adapter = adapter
        // Binding first lets setEmptyView inflate the nodaall layout by id; that view appears
        // whenever the list is empty.
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.nodaall)
        adapter.setOnItemClickListener { adapter, view, i ->
            val bean = (adapter.data[i] as SYSBean)
            // Types "12" and "10" open their dialog activity only when is_show_pop is "1";
            // otherwise a toast says the activity has expired. Any other type opens WebActivity,
            // but only when url is not blank.
            when (bean.type) {
                "12" -> {

                    if (bean.is_show_pop == "1") {
                        startActivity(
                            Intent(
                                this@SystermMessagesActivity,
                                DialogHelpActivity::class.java
                            ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                    } else {
                        val makeText =
                            Toast.makeText(this@SystermMessagesActivity, "活动已失效", Toast.LENGTH_SHORT)
                        makeText.show()
                    }
                }
                "10" -> {

                    if (bean.is_show_pop == "1") {
                        startActivity(
                            Intent(
                                this@SystermMessagesActivity,
                                CouponDialogActivity::class.java
                            ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                    } else {
                        val makeText =
                            Toast.makeText(this@SystermMessagesActivity, "活动已失效", Toast.LENGTH_SHORT)
                        makeText.show()
                    }
                }
                else -> {
                    if (!bean.url.isNullOrBlank()) {
                        startActivity<WebActivity>(
                            "title" to bean.title,
                            "url" to bean.url
                        )
                    }
                }
            }


        }
        // Refresh restarts at page 1 and re-enables load-more, since an empty page or a short list
        // may have turned it off.
        refreshLayout.setOnRefreshListener {
            p = 1
            refreshLayout.setEnableLoadMore(true)
            getData()
        }

        refreshLayout.setOnLoadMoreListener {
            // Tests the total items held, not the last page's size. With 7 items, load-more shows
            // "no more data" and turns itself off. With 15 items, p goes to 2 and another page is
            // requested.
            if (list.size < 10) {
                val makeText = Toast.makeText(this@SystermMessagesActivity, "没有更多数据了", Toast.LENGTH_SHORT)
                makeText.show()
                refreshLayout.setEnableLoadMore(false);
            } else {
                p += 1
                getData()
            }
            // Stops the load-more animation after 2000 ms on every path, including the toast path
            // that sends no request.
            refreshLayout.finishLoadMore(2000)
        }
        p = 1
        getData()
    }

    /**
     * A single buffer owned by the activity, handed both to the adapter and to setNewData.
     */
    private var list = ArrayList<SYSBean>()


    fun getData() {
        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        params.put("p", p)

        // Tagged with the activity, so OkGo can cancel requests by that tag.
        OkGo.post<BaseResponse<java.util.ArrayList<SYSBean>>>("https://app.shop.example/Api/User/getSysMsgList")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<java.util.ArrayList<SYSBean>>>(this) {
                override fun onSuccess(success: BaseResponse<java.util.ArrayList<SYSBean>>?) {
                    val data = success?.data!!
                    // Clearing before addAll makes a page-1 response replace the list instead of
                    // appending to it.
                    if (p == 1) {
                        refreshLayout.finishRefresh()
                        list.clear()
                    } else {
                        refreshLayout.finishLoadMore()
                        // An empty later page undoes the increment. For example, p=3 returning 0
                        // items sets p back to 2 and turns load-more off.
                        if (data.size == 0) {
                            p -= 1
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                    list.addAll(data)
                    adapter.setNewData(list)
                }

                override fun onError(response: Response<BaseResponse<java.util.ArrayList<SYSBean>>>?) {
                    super.onError(response)
                    // Rolling back lets the failed page be requested again. For example, a failure
                    // at p=2 returns p to 1, and page 1 is never lowered.
                    if (p > 1) {
                        p -= 1
                    }
                }
            })
    }

    override fun initData() {

    }

    override fun start() {
    }

}
