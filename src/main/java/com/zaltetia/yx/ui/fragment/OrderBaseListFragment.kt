/*
 * Shows one tab of the user's orders as a paged, pull-to-refresh list and lets the user act on
 * each order according to its status. The order_type argument picks which orders the server
 * returns, and order_list fetches one page at a time into the shared list that the adapter draws
 * from. Refresh and load-more both go through order_list, whose success path calls setData to
 * replace or append rows. Delete and cancel actions confirm in a dialog, call del_order or
 * cancell_order, and change only the local list on success instead of reloading. The page number
 * in p is shared by the listeners, the network callbacks and setData, so each of them adjusts it
 * to keep paging in step.
 */
package com.zaltetia.yx.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.home.ShopDetailActivity
import com.zaltetia.yx.ui.activity.me.AppealActivity
import com.zaltetia.yx.ui.activity.me.GoodsInfo
import com.zaltetia.yx.ui.activity.me.OrderDetailActivity
import com.zaltetia.yx.ui.activity.me.OrderListDataBean
import com.zaltetia.yx.ui.activity.me.ToAssessActivity
import com.zaltetia.yx.ui.activity.shop.OrderBuyActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PopCallBack1
import com.zaltetia.yx.util.PopGetData
import com.zaltetia.yx.util.XImage
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * The fragment reads its order_type from arguments in initView, so it must be created with a
 * bundle that holds that key.
 */
class OrderBaseListFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_base_list
    }

    /**
     * Row adapter for the order list; it is built in initView and used by the network callbacks,
     * so those callbacks must not run before initView.
     */
    lateinit var adapter: BaseQuickAdapter<OrderListDataBean, BaseViewHolder>
    /**
     * Order category sent as order_type on every list request; it stays 0 until initView reads the
     * argument.
     */
    var order_type = 0
    /**
     * Backing list shared by the adapter, the row click handlers and the network callbacks, which
     * all index into it by position.
     */
    var list: ArrayList<OrderListDataBean> = arrayListOf()
    override fun initView() {
        // The double-bang throws if the fragment was added without arguments.
        order_type = arguments!!.getInt("order_type")
        adapter = object : BaseQuickAdapter<OrderListDataBean, BaseViewHolder>(
            R.layout.fragment_order_item, list
        ) {
            // Rows are recycled, so every status branch resets the visibility, text, colour and
            // click handler of the action buttons it uses, or a row would keep another order's
            // buttons.
            override fun convert(helper: BaseViewHolder, item: OrderListDataBean) {
                helper.setText(R.id.tv_ddbh, "订单编号：" + item.order_sn)
                var tv1 = helper.getView<TextView>(R.id.tv1)
                var tv2 = helper.getView<TextView>(R.id.tv2)
                var tv3 = helper.getView<TextView>(R.id.tv3)
                var tv_shopname = helper.getView<TextView>(R.id.tv_shopname)
                var ll_cz = helper.getView<LinearLayout>(R.id.ll_cz)
                // Tapping the shop name opens that shop's detail screen, separately from the row
                // click that opens the order.
                tv_shopname.onClick {
                    requireActivity().startActivity<ShopDetailActivity>("shop_id" to item.shop_id)
                }
                // The action row is made visible by default; the branches for statuses "3" and "4"
                // and some appeal states hide it again.
                ll_cz.visibility = View.VISIBLE
                when (item.order_status) {
                    "0" -> {
                        helper.setText(R.id.tv_status, "已取消")
                        ll_cz.visibility = View.VISIBLE
                        tv1.visibility = View.GONE
                        tv2.visibility = View.GONE
                        tv3.visibility = View.VISIBLE
                        tv3.setBackgroundResource(R.drawable.bg_858a9d)
                        tv3.setTextColor(Color.parseColor("#ff858a9d"))
                        tv3.text = "删除"
                        tv3.onClick {
                            DialogUtils.newInstance()
                                .Show(requireActivity(), "确定要删除吗?", object : DialogCallBack {
                                    override fun onConfirm() {
                                        // Look up the item's current position, the list may have changed
                                        var pos = -1
                                        // The scan covers the whole list and keeps the last
                                        // matching index; pos stays -1 when the order is no longer
                                        // listed, so nothing is deleted.
                                        for (i in 0 until list.size) {
                                            if (list.get(i).order_id.equals(item.order_id)) {
                                                pos = i
                                            }
                                        }
                                        if (pos >= 0) del_order(pos)
                                    }
                                })
                        }
                    }
                    "1" -> {
                        helper.setText(R.id.tv_status, "等待买家付款")
                        ll_cz.visibility = View.VISIBLE
                        tv1.visibility = View.GONE
                        tv2.visibility = View.VISIBLE
                        tv3.visibility = View.VISIBLE
                        tv2.setBackgroundResource(R.drawable.bg_858a9d)
                        tv2.setTextColor(Color.parseColor("#ff858a9d"))
                        tv2.text = "取消订单"
                        tv2.onClick {
                            DialogUtils.newInstance()
                                .Show(requireActivity(), "确定要取消吗?", object : DialogCallBack {
                                    override fun onConfirm() {
                                        // The order's position is found again when the user
                                        // confirms, because the list may have been refreshed or
                                        // changed since this row was bound.
                                        var pos = 0
                                        for (i in 0 until list.size) {
                                            if (list.get(i).order_id.equals(item.order_id)) {
                                                pos = i
                                            }
                                        }
                                        cancell_order(pos)
                                    }
                                })
                        }
                        tv3.setBackgroundResource(R.drawable.bg_ff6464)
                        tv3.setTextColor(Color.parseColor("#ff6464"))
                        tv3.text = "付款"
                        // Paying hands the order number and amount to the purchase screen; the
                        // list itself is not changed here.
                        tv3.onClick {
                            requireActivity().startActivity<OrderBuyActivity>(
                                "order_sn" to item.order_sn,
                                "real_pay_amount" to item.real_pay_amount
                            )
                        }
                    }
                    "2" -> {
                        helper.setText(R.id.tv_status, "待商家确认")
                        ll_cz.visibility = View.VISIBLE
                        tv1.visibility = View.GONE
                        tv2.visibility = View.GONE
                        tv3.visibility = View.VISIBLE
                        tv3.setBackgroundResource(R.drawable.bg_858a9d)
                        tv3.setTextColor(Color.parseColor("#ff858a9d"))
                        tv3.text = "取消订单"
                        tv3.onClick {
                            DialogUtils.newInstance()
                                .Show(requireActivity(), "确定要取消吗?", object : DialogCallBack {
                                    override fun onConfirm() {
                                        var pos = 0
                                        for (i in 0 until list.size) {
                                            if (list.get(i).order_id.equals(item.order_id)) {
                                                pos = i
                                            }
                                        }
                                        cancell_order(pos)
                                    }
                                })
                        }
                    }
                    "3" -> {
                        helper.setText(R.id.tv_status, "待送达")
                        ll_cz.visibility = View.GONE
                    }
                    "4" -> {
                        helper.setText(R.id.tv_status, "待送达")
                        ll_cz.visibility = View.GONE
                    }
                    "6" -> {
                        if (item.appeal_status.equals("0")) {
                            helper.setText(R.id.tv_status, "待评价")
                            ll_cz.visibility = View.VISIBLE
                            tv1.visibility = View.GONE
                            tv2.visibility = View.VISIBLE
                            tv3.visibility = View.VISIBLE
                            tv2.setBackgroundResource(R.drawable.bg_858a9d)
                            tv2.setTextColor(Color.parseColor("#ff858a9d"))
                            tv2.text = "申诉"
                            tv2.onClick {
                                // The order of these two choices matters: onSuccess below treats
                                // index 0 as the rider and any other index as the shop.
                                val types = ArrayList<String>()
                                types.add("申诉游侠")
                                types.add("申诉商家")
                                // Appeal type "1" with the rider's name is the default; it is
                                // replaced whenever the shop is the target.
                                var appeal_type = "1"
                                var name: String? = item.rider_name
                                // When is_distribution is "1", the appeal screen opens at once for
                                // the shop (type "0") and no picker is shown.
                                if (item.is_distribution == "1") {
                                    // Only the shop can be appealed against
                                    appeal_type = "0"
                                    name = item.shop_name
                                    requireActivity().startActivity<AppealActivity>(
                                        "appeal_type" to appeal_type,
                                        "name" to name,
                                        "order_id" to item.order_id
                                    )
                                } else {
                                    // Let the user pick rider or shop first
                                    PopGetData(requireActivity()).popShow("申诉", tv2, object : PopCallBack1 {
                                        override fun onSuccess(i: Int) {
                                            // For example, i = 0 sends appeal_type "1" with
                                            // rider_name, while i = 1 sends appeal_type "0" with
                                            // shop_name.
                                            if (i == 0) {
                                                appeal_type = "1"
                                                name = item.rider_name
                                            } else {
                                                appeal_type = "0"
                                                name = item.shop_name
                                            }
                                            requireActivity().startActivity<AppealActivity>(
                                                "appeal_type" to appeal_type,
                                                "name" to name,
                                                "order_id" to item.order_id
                                            )
                                        }
                                    }, types)
                                }
                            }
                            tv3.setBackgroundResource(R.drawable.bg_ff6464)
                            tv3.setTextColor(Color.parseColor("#ff6464"))
                            tv3.text = "评价"
                            tv3.onClick {
                                // The review screen gets both rider and shop details plus
                                // is_distribution, so it can choose which parties to review.
                                requireActivity().startActivity<ToAssessActivity>(
                                    "order_id" to item.order_id,
                                    "rider_header_pic" to item.rider_header_pic,
                                    "rider_name" to item.rider_name,
                                    "rider_delivery_time" to item.rider_delivery_time,
                                    "shop_name" to item.shop_name,
                                    "is_distribution" to item.is_distribution,
                                    "shop_header_pic" to item.shop_header_pic
                                )
                            }
                        } else if (item.appeal_status.equals("1")) {
                            helper.setText(R.id.tv_status, "申诉中")
                            ll_cz.visibility = View.GONE
                            tv1.visibility = View.GONE
                            tv2.visibility = View.GONE
                            tv3.visibility = View.GONE
                        } else if (item.appeal_status.equals("3") || item.appeal_status.equals("4")) {
                            helper.setText(R.id.tv_status, "待评价")
                            ll_cz.visibility = View.VISIBLE
                            tv1.visibility = View.GONE
                            tv2.visibility = View.GONE
                            tv3.visibility = View.VISIBLE
                            tv3.setBackgroundResource(R.drawable.bg_ff6464)
                            tv3.setTextColor(Color.parseColor("#ff6464"))
                            tv3.text = "评价"
                            tv3.onClick {
                                requireActivity().startActivity<ToAssessActivity>(
                                    "order_id" to item.order_id,
                                    "rider_header_pic" to item.rider_header_pic,
                                    "rider_name" to item.rider_name,
                                    "rider_delivery_time" to item.rider_delivery_time,
                                    "shop_name" to item.shop_name,
                                    "is_distribution" to item.is_distribution,
                                    "shop_header_pic" to item.shop_header_pic
                                )
                            }
                        } else {
                            helper.setText(R.id.tv_status, "待评价")
                            ll_cz.visibility = View.GONE
                            tv1.visibility = View.GONE
                            tv2.visibility = View.GONE
                            tv3.visibility = View.GONE
                        }
                    }
                    "7" -> {
                        helper.setText(R.id.tv_status, "已完成")
                        ll_cz.visibility = View.VISIBLE
                        tv1.visibility = View.GONE
                        tv2.visibility = View.GONE
                        tv3.visibility = View.VISIBLE
                        tv3.setBackgroundResource(R.drawable.bg_858a9d)
                        tv3.setTextColor(Color.parseColor("#ff858a9d"))
                        tv3.text = "删除"
                        tv3.onClick {
                            DialogUtils.newInstance()
                                .Show(requireActivity(), "确定要删除吗?", object : DialogCallBack {
                                    override fun onConfirm() {
                                        // The list is scanned again at confirm time, as in the
                                        // other delete and cancel handlers, so that del_order
                                        // receives the order's current index.
                                        var pos = 0
                                        for (i in 0 until list.size) {
                                            if (list.get(i).order_id.equals(item.order_id)) {
                                                pos = i
                                            }
                                        }
                                        del_order(pos)
                                    }
                                })
                        }
                    }
                }
                helper.setText(R.id.tv_shopname, item.shop_name)
                // The row total shows real_pay_amount, the same value passed to the payment screen
                // for status "1".
                helper.setText(R.id.tv_price, "¥" + item.real_pay_amount)
                var recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                // Each order row gets its own nested list of goods lines, built from the order's
                // goods_info.
                var goodsInfos: List<GoodsInfo> = item.goods_info
                // A new goods adapter is created on every bind, so a recycled row never shows the
                // goods of the order it held before.
                val goodDetailImgAdapter = object :
                    BaseQuickAdapter<GoodsInfo, BaseViewHolder>(
                        R.layout.fragment_order_item_item,
                        goodsInfos
                    ) {
                    override fun convert(helper: BaseViewHolder, items: GoodsInfo) {
                        XImage.loadImage(helper.getView<ImageView>(R.id.image), items.goods_img, 1)
                        helper.setText(R.id.tv_title, items.goods_name)
                        helper.setText(R.id.ggxh, items.goods_spec_value)
                        helper.setText(R.id.tv_price, "¥" + items.price)
                        // Each goods line shows its unit price, its platform subsidy and how many
                        // were bought.
                        helper.setText(R.id.tv_bu, "¥" + items.platform_subsidy)
                        helper.setText(R.id.tv_count, "x" + items.total_buy_number)
                    }
                }

                recyclerView.layoutManager = LinearLayoutManager(mContext)
                recyclerView.isNestedScrollingEnabled = true
                recyclerView.adapter = goodDetailImgAdapter
                goodDetailImgAdapter.setNewData(goodsInfos)
                // Tapping a goods line opens the same order detail as tapping the row itself.
                goodDetailImgAdapter.setOnItemClickListener(object :
                    BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        position: Int
                    ) {
                        requireActivity().startActivity<OrderDetailActivity>("order_id" to item.order_id)
                    }
                })
            }
        }
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // position indexes list directly, since the adapter was built on that same list.
                requireActivity().startActivity<OrderDetailActivity>("order_id" to list.get(position).order_id)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The adapter is bound to the RecyclerView before setEmptyView with a layout id, because
        // that library looks up the bound RecyclerView to inflate the empty view.
        adapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        adapter.setEmptyView(R.layout.nodata)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                // Pull-to-refresh resets paging to page 1 and turns load-more back on, because an
                // earlier short or empty page may have switched it off.
                override fun onRefresh(it: RefreshLayout) {
                    p = 1
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setEnableLoadMore(true)
                    order_list(p)
                }

            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // A list shorter than 10 rows is taken to mean the first page was already
                    // partial. For example, 7 rows show the "no more data" toast and disable
                    // load-more, while 10 rows move p to 2 and request page 2.
                    if (list.size < 10) {
                        var toast = Toast.makeText(
                            requireActivity(),
                            "没有更多数据了",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(false)
                    } else {
                        p++
                        order_list(p)
                    }
                    // The footer is finished on a delay whether or not a request went out; setData
                    // also finishes it when a later page arrives.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore(2000)
                }

            })

        p = 1
        order_list(p)
    }

    /**
     * Deletes one order on the server and removes it from the list only when the response status
     * is 1; any other result leaves the row as it was.
     */
    fun del_order(pos: Int) {
        // The order object is captured before the request so that the object, not the index, is
        // removed when the response arrives.
        val order = list.get(pos)
        var params = HttpParams()
        // The token comes from the logged-in user; if there is no user, a null token is put into
        // the params.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_id", list.get(pos).order_id)
        OkGo.post<BaseResponse<List<Void?>>>("https://app.shopapp.example/index.php//Api/Order/del_order")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<Void?>>>(requireActivity()) {
                override fun onSuccess(success: BaseResponse<List<Void?>>?) {
                    if (success != null) {
                        if (success.status == 1) {
                            // The row taken at pos when the user confirmed is removed once the
                            // server reports success.
                            list.remove(order)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

            })
    }

    /**
     * Cancels an order on the server and, on status 1, marks the same row locally as cancelled
     * instead of reloading the list.
     */
    fun cancell_order(pos: Int) {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_id", list.get(pos).order_id)
        OkGo.post<BaseResponse<List<Void?>>>("https://app.shopapp.example/index.php//Api/Order/cancell_order")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<Void?>>>(requireActivity()) {
                override fun onSuccess(success: BaseResponse<List<Void?>>?) {
                    if (success != null) {
                        if (success.status == 1) {
                            // Setting status "0" makes the next bind draw the row as cancelled,
                            // with the delete button.
                            list.get(pos).order_status = "0"
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

            })
    }

    /**
     * Requests one page of orders for this fragment's order_type. The parameter p shadows the
     * fragment's p, so the callbacks below use the qualified form to reach the shared page number.
     */
    fun order_list(p: Int) {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_type", order_type)
        params.put("p", p.toString().trim())
        OkGo.post<BaseResponse<List<OrderListDataBean>>>("https://app.shopapp.example/index.php//Api/Order/order_list")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<OrderListDataBean>>>(requireActivity()) {
                override fun onSuccess(success: BaseResponse<List<OrderListDataBean>>?) {
                    // When the response is missing, has a status other than 1, or has no data, the
                    // refresh spinner is stopped here, because setData will not be called to stop
                    // it.
                    if (success == null || success.status != 1 || success.data == null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                    }
                    if (success != null) {
                        if (success.status == 1) {
                            if (success.data != null) {

                                // Only a successful response with data reaches setData, which
                                // decides whether to replace or append rows.
                                setData(
                                    success.data!!
                                )
                            }
                        }
                    }
                }

                override fun onError(response: Response<BaseResponse<List<OrderListDataBean>>>?) {
                    super.onError(response)
                    // The page counter is rolled back only when this request was for a later page
                    // and p still holds that page. For example, load-more moves p to 3, the
                    // request fails and p goes back to 2, so the next load-more asks for page 3
                    // again. A refresh request for page 1 never changes p.
                    if (p > 1 && p == this@OrderBaseListFragment.p) {
                        this@OrderBaseListFragment.p--
                    }
                    // finishRefresh is called on every error, including a failed load-more.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                }
            })
    }

    /**
     * Applies one page of results; when p is 1 it replaces the list, and otherwise it appends to
     * it.
     */
    fun setData(info: List<OrderListDataBean>) {
        if (p == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // Page 1 clears the old rows first, so refreshing replaces the list instead of adding
            // duplicates.
            list.clear()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            // An empty later page steps p back and disables load-more. For example, if page 4
            // comes back empty, p returns to 3 and the list stays unchanged.
            if (info.size == 0) {
                p--
                Toast.makeText(requireActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .setEnableLoadMore(false)
            }
        }
        // Rows are appended in the order the server returns them.
        list.addAll(info)
        list.size
        // The adapter is handed the same list object it already holds, which redraws every row.
        adapter.setNewData(list)
    }

    /**
     * Requests whatever page p currently holds, without resetting it to page 1 and without
     * clearing the list first.
     */
    override fun lazyLoad() {
        order_list(p)
    }

    /**
     * Reloads from page 1, as pull-to-refresh does, but leaves the load-more setting as it is.
     */
    fun updata() {
        p = 1
        order_list(p)
    }
}
