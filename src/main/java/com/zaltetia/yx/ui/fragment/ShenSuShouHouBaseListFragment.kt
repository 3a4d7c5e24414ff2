/*
 * Shows a server-backed list of appeals, filtered by a state taken from the fragment arguments,
 * with pull-to-refresh, load-more, a per-row cancel or delete button and tap-through to a detail
 * screen. initView builds the adapter over the shared `list` and wires the listeners, so it must
 * run before any request, because every callback touches `adapter` or `refreshLayout`. lazyLoad,
 * refresh and load-more all go through order_appeal_list, whose successful reply reaches setData,
 * which either replaces or extends `list`. Cancel and delete post the row's appeal id and, on
 * status 1, change `list` in place and notify the adapter instead of reloading.
 */
package com.zaltetia.yx.ui.fragment

import android.graphics.Color
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.me.ShenSuBean
import com.zaltetia.yx.ui.activity.me.ShenSuShouHouDetailActivity
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.fragment_base_list.*
import org.jetbrains.anko.internals.AnkoInternals

class ShenSuShouHouBaseListFragment : BaseFragment() {
    /**
     * Assigned only in initView; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter : BaseQuickAdapter<ShenSuBean,BaseViewHolder>
    override fun getLayoutId(): Int {
        return R.layout.fragment_base_list
    }
    /**
     * Holds the "refund_state" argument and is sent as the filter in every list request.
     */
    var index = 0
    /**
     * The same instance is handed to the adapter constructor and later to setNewData, so changing
     * it and calling notifyDataSetChanged redraws the rows.
     */
    private var list: ArrayList<ShenSuBean> = arrayListOf()
    override fun initView() {
        // `arguments!!` throws if the fragment was created without a Bundle; a missing key yields
        // 0.
        index = arguments!!.getInt("refund_state")
        adapter = object :
            BaseQuickAdapter<ShenSuBean, BaseViewHolder>(R.layout.fragment_sssh_item, list) {
            override fun convert(helper: BaseViewHolder, item: ShenSuBean) {
                // Any appeal_type other than "0", including null, gets the second title.
                if(item.appeal_type=="0"){
                    helper.setText(R.id.tv_title, "申诉商家")
                } else{
                    helper.setText(R.id.tv_title, "申诉游侠")
                }
                helper.setText(R.id.tv_sp_name, item.shop_name)
                helper.setText(R.id.tv_order_id, item.order_sn)
                helper.setText(R.id.tv_time, item.add_time)
                    .addOnClickListener(R.id.tv_cz)
                // Only state "0" offers cancel on tv_cz; states "1" to "3" offer delete, and other
                // values set neither view.
                when (item.refund_state) {
                    "0" -> {
                        helper.setText(R.id.tv_zt, "处理中")
                        helper.setTextColor(R.id.tv_zt, Color.parseColor("#FF6464"))
                        helper.setText(R.id.tv_cz, "取消申诉")
                    }
                    "1" -> {
                        helper.setText(R.id.tv_zt, "已通过")
                        helper.setTextColor(R.id.tv_zt, Color.parseColor("#19C17E"))
                        helper.setText(R.id.tv_cz, "删除")
                    }
                    "2" -> {
                        helper.setText(R.id.tv_zt, "已拒绝")
                        helper.setTextColor(R.id.tv_zt, Color.parseColor("#19C17E"))
                        helper.setText(R.id.tv_cz, "删除")
                    }
                    "3" -> {
                        helper.setText(R.id.tv_zt, "撤销申诉")
                        helper.setTextColor(R.id.tv_zt, Color.parseColor("#19C17E"))
                        helper.setText(R.id.tv_cz, "删除")
                    }
                }
            }
        }
        // `i` indexes both the adapter data and `list`, which are the same list.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val data = adapter.data[i] as ShenSuBean
            when (view.id) {
                R.id.tv_cz -> {
                    if(data.refund_state=="0") {
                        // A pending appeal is cancelled; any other state is deleted.
                        cancell_order_appeal(i)
                    }else {
                        del_order_appeal(i)
                    }
                }

            }

        }
        // Opens the detail screen with the row's id and appeal_type as the extras "appeal_id" and
        // "appeal_type".
        adapter.setOnItemClickListener { adapter, view, i ->
            AnkoInternals.internalStartActivity(requireActivity(), ShenSuShouHouDetailActivity::class.java, arrayOf("appeal_id" to list[i].id,"appeal_type" to list[i].appeal_type))
        }
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter
        // The layout-id form of setEmptyView inflates against the bound RecyclerView, so binding
        // must come first.
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.noda77)
        // Load-more is re-enabled because an exhausted list disabled it, and p = 1 makes setData
        // clear before filling.
        refreshLayout.setOnRefreshListener {
            p = 1
            refreshLayout.setEnableLoadMore(true)
            order_appeal_list(p)

        }
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 rows loaded, no request is made: 7 rows gives the toast and
            // disables load-more.
            if (list.size < 10) {
                Toast.makeText(requireActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show()
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                order_appeal_list(p)
            }
            // Ends the footer after 2000 ms whether or not a request was sent.
            refreshLayout.finishLoadMore(2000)
        }

    }

    /**
     * `op` is sent as "p". Only a reply with status 1 and non-null data reaches setData. A missing
     * user sends a null token.
     */
    fun order_appeal_list(op: Int) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("refund_state", index)
        params.put("p", op.toString().trim())
        OkGo.post<BaseResponse<List<ShenSuBean>>>("https://app.example/index.php//Api/Order/order_appeal_list")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<ShenSuBean>>>(requireActivity()) {

                override fun onSuccess(t: BaseResponse<List<ShenSuBean>>?) {
                    if (t != null) {
                        if (t.status == 1) {
                            if (t.data != null) {
                                setData(t.data!!)
                            }
                        }
                    }

                }
            })
    }
    /**
     * `pos` is fixed at click time, so the row removed on success is whatever sits at that index
     * when the reply arrives.
     */
    fun del_order_appeal(pos : Int) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("appeal_id", list[pos].id)
        OkGo.post<BaseResponse<List<Void>>>("https://app.example/index.php//Api/Order/del_order_appeal")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<Void>>>(requireActivity()) {

                override fun onSuccess(t: BaseResponse<List<Void>>?) {
                    if (t != null) {
                        if (t.status == 1) {
                            list.removeAt(pos)
                            adapter.notifyDataSetChanged()
                        }
                    }

                }
            })
    }

    /**
     * On success the row is marked "3", so convert shows the cancelled label and turns the button
     * into delete without reloading.
     */
    fun cancell_order_appeal(pos : Int) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("appeal_id", list[pos].id)
        OkGo.post<BaseResponse<List<Void>>>("https://app.example/index.php//Api/Order/cancell_order_appeal")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<Void>>>(requireActivity()) {

                override fun onSuccess(t: BaseResponse<List<Void>>?) {
                    if (t != null) {
                        if (t.status == 1) {
                            list[pos].refund_state="3"
                            adapter.notifyDataSetChanged()
                        }
                    }

                }
            })
    }
    /**
     * Example: p = 3 returning an empty list sets p back to 2, shows the toast and disables
     * load-more, leaving `list` unchanged.
     */
    fun setData(info: List<ShenSuBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()

            if (info.size == 0) {
                p--
                Toast.makeText(requireActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show()
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // `list` is passed back to the adapter, so both keep sharing one instance.
        adapter.setNewData(list)
    }

    /**
     * Requests with the current p, which is 1 on first load unless something changed it.
     */
    override fun lazyLoad() {
        order_appeal_list(p)
    }

    /**
     * Replaces the list with the first-page result while keeping the current filter.
     */
    fun updata(){
        p=1
        order_appeal_list(p)
    }


}
