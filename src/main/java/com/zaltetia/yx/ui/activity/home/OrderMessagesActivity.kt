package com.zaltetia.yx.ui.activity.home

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
import com.zaltetia.yx.bean.OrderBeanMessage
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.me.OrderDetailActivity
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_ddmessages.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class OrderMessagesActivity : BaseActivity() {

    lateinit var adapter: BaseQuickAdapter<OrderBeanMessage, BaseViewHolder>
    private var list = ArrayList<OrderBeanMessage>()
    override fun initData() {

    }

    override fun initView() {

        adapter = object : BaseQuickAdapter<OrderBeanMessage, BaseViewHolder>(R.layout.activity_ddmessages_item, list) {
            override fun convert(helper: BaseViewHolder, item: OrderBeanMessage) {
                var name = helper.getView<View>(R.id.name)
                if (item.is_see == "0") {
                    name.visibility = View.VISIBLE
                } else {
                    name.visibility = View.GONE
                }
                helper.setText(R.id.time, item.add_time)
                helper.setText(R.id.content, item.content)
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.nodaall)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val info = adapter.data[i] as OrderBeanMessage
            startActivity<OrderDetailActivity>("order_id" to info.record_id)
        }
        refreshLayout.setOnRefreshListener {
            p = 1
            getData()
        }
        refreshLayout.setOnLoadMoreListener {
            if (list.size < 10) {
                val toast = Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT)
                toast.show()
                refreshLayout.setEnableLoadMore(false)
            } else {
                p = p + 1
                getData()
            }
            refreshLayout.finishLoadMore(2000)
        }

        iv_back.onClick { finish() }
        p = 1
        getData()
        adapter.setNewData(list)

    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_ddmessages
    }

    fun getData() {
        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        params.put("p", p)
        OkGo.post<BaseResponse<ArrayList<OrderBeanMessage>>>("http://app.example/Api/User/getOrderMsgList")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<OrderBeanMessage>>>(this) {
                override fun onSuccess(info: BaseResponse<ArrayList<OrderBeanMessage>>?) {
                    setData(info!!.data!!)
                }

                override fun onError(response: Response<BaseResponse<ArrayList<OrderBeanMessage>>>?) {
                    super.onError(response)
                    if (p == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                        p = p - 1
                    }
                }
            })
    }

    fun setData(info: ArrayList<OrderBeanMessage>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            refreshLayout.setEnableLoadMore(true)
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p = p - 1
                val toast = Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT)
                toast.show()
                refreshLayout.setEnableLoadMore(false)

            }
        }
        list.addAll(info)
        if (list.size == 0) {
            adapter.setEmptyView(R.layout.nodaall)
        }
        adapter.setNewData(list)
    }
}
