/*
 * Shows a paged list of delivery orders for a rider and runs the rider's order actions from each
 * row. Lists arrive through setData, which fills the shared list that the adapter shows. Each
 * action (take order, arrived at store, picked up, delivery complete) asks for confirmation and
 * then goes to the presenter's getData2. Its reply, setData2, reloads from page 1, so the list
 * reflects the new status. The presenter must be attached in initView before lazyLoad or update
 * trigger any request, and it is detached in onDestroy.
 */
package com.zaltetia.yx.ui.fragment

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.OrderListAdapter22
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.PsOrderBean
import com.zaltetia.yx.mvp.contract.Order2Contract
import com.zaltetia.yx.mvp.presenter.Order2Presenter
import com.zaltetia.yx.ui.activity.OrderDetaliActivity
import com.zaltetia.yx.ui.activity.OrderListActivity
import com.zaltetia.yx.util.DTUtils
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.fragment_order2.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * Acts as the presenter's View, so the presenter delivers results back through setData and
 * setData2.
 */
class Order2Fragment : BaseFragment(), Order2Contract.View {
    var adapter: OrderListAdapter22? = null
    /**
     * Backing list handed to the adapter in lazyLoad; setData mutates it in place and then hands
     * it back to the adapter.
     */
    var list = java.util.ArrayList<PsOrderBean>()
    /**
     * Page 1 replaces the list and later pages append to it. For example, with p at 3 and an empty
     * reply, p drops back to 2 and load-more is switched off, so the next pull does not skip a
     * page.
     */
    override fun setData(info: ArrayList<PsOrderBean>) {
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
        adapter?.setNewData(list)

    }
    /**
     * Built on first use with requireActivity(), so it must first be touched while the fragment is
     * attached, which initView does.
     */
    private val mPresenter by lazy { Order2Presenter(requireActivity()) }
    /**
     * Reply to an order action: the message is shown and the list reloads from page 1 so row
     * states match the server.
     */
    override fun setData2(info: String) {
        requireActivity().toast(info)
        p = 1
        getNet()
    }


    override fun initView() {
        mPresenter.attachView(this)
    }

    /**
     * Holds the application used for the rider's position in getNet; it stays null until lazyLoad
     * runs.
     */
    var app2: App? = null
    /**
     * Starts location updates, sets up the list and its click handlers, and wires refresh and
     * paging. It throws if there is no activity, and the cast to OrderListActivity fails if
     * another activity hosts this fragment.
     */
    override fun lazyLoad() {
        app2 = (activity?.applicationContext ?: throw TypeCastException("null cannot be cast to non-null type com.zaltetia.yx.App")
                ) as App
        app2?.startLocation()
        val act2 = (activity
                ?: throw TypeCastException("null cannot be cast to non-null type com.zaltetia.yx.ui.activity.OrderListActivity")
                ) as OrderListActivity
        val app = (activity?.applicationContext
                ?: throw TypeCastException("null cannot be cast to non-null type com.zaltetia.yx.App")
                ) as App
        rv.layoutManager = LinearLayoutManager(requireActivity())
        adapter = OrderListAdapter22(list)
        adapter?.bindToRecyclerView(rv)
        adapter?.setEmptyView(R.layout.nodaall)
        // Tapping a row opens the order detail screen, passing the order id under the key "ids".
        adapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as PsOrderBean
            requireActivity().startActivity<OrderDetaliActivity>("ids" to bean.id)

        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as PsOrderBean
            when (view.id) {

                //查看位置
                R.id.daod -> {
                    // Straight-line distance in metres from the rider's last known position to the
                    // shop, from the Baidu map utility.
                    val sj = LatLng(bean.shop_latitude.toDouble(), bean.shop_longitude.toDouble())
                    val my = LatLng(app.lat.toDouble(), app.lng.toDouble())
                    val distance = DistanceUtil.getDistance(sj, my)
                    // Within 5000 m the rider may confirm arrival at the store. Farther away, it
                    // is allowed only when is_arrival_shop is "1"; otherwise only a toast appears.
                    if (distance < 5000) {
                        DialogUtils.newInstance().Show(requireActivity(), "确定已经到店了吗?", object : DialogCallBack {
                            override fun onConfirm() {
                                val parms = HttpParams()
                                parms.put("token", LoginUtils.user?.token)
                                parms.put("record_id", bean.id)
                                parms.put("rider_longitude", app.lng)
                                parms.put("rider_latitude", app.lat)
                                mPresenter.getData2("Api/Order/rider_arrived_store", parms)
                            }
                        })
                    } else {
                        if (bean.is_arrival_shop == "1") {
                            DialogUtils.newInstance().Show(requireActivity(), "确定已经到店了吗?", object : DialogCallBack {
                                override fun onConfirm() {
                                    val parms = HttpParams()
                                    parms.put("token", LoginUtils.user?.token)
                                    parms.put("record_id", bean.id)
                                    parms.put("rider_longitude", app.lng)
                                    parms.put("rider_latitude", app.lat)
                                    mPresenter.getData2("Api/Order/rider_arrived_store", parms)
                                }
                            })
                        } else {
                            requireActivity().toast("距离店铺大于5000m无法点击")
                        }
                    }
                }
                //导航
                R.id.name2 -> {
                    // Navigation needs the Baidu Map app installed; without it a dialog with a
                    // string resource is shown.
                    if (DTUtils.isAvilible(requireActivity(), "com.baidu.BaiduMap")) {
                        // Builds a driving-route request to the shop's coordinates. The shop name
                        // is URI-encoded so characters such as & or | cannot break the query.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
                                + bean.shop_latitude + ","
                                + bean.shop_longitude + "|name:"
                                + Uri.encode(bean.shop_name)
                                + "&mode=driving"))
                        startActivity(intent)
                    } else {
                        DialogUtils.newInstance().Show3(requireActivity(), getString(R.string.gffg))
                    }
                }
                //骑行订单
                R.id.jd -> {
                    // The button's action depends on rider_status: "1" takes the order, "2" marks
                    // goods picked up, "3" completes delivery. Any other value does nothing.
                    when (bean.rider_status) {
                        "1" -> {
                            //接单
                            DialogUtils.newInstance().Show(requireActivity(), "确定要接单吗?", object : DialogCallBack {
                                override fun onConfirm() {
                                    val parms = HttpParams()
                                    parms.put("token", LoginUtils.user?.token)
                                    parms.put("record_id", bean.id)
                                    parms.put("rider_longitude", app.lng)
                                    parms.put("rider_latitude", app.lat)
                                    mPresenter.getData2("Api/Order/order_taking", parms)
                                }
                            })

                        }
                        "2" -> {
                            //已取货

                            DialogUtils.newInstance().Show(requireActivity(), "确定已经取到货物了吗?", object : DialogCallBack {
                                override fun onConfirm() {
                                    val parms = HttpParams()
                                    parms.put("token", LoginUtils.user?.token)
                                    parms.put("record_id", bean.id)
                                    parms.put("rider_longitude", app.lng)
                                    parms.put("rider_latitude", app.lat)
                                    mPresenter.getData2("Api/Order/rider_picked_up", parms)
                                }
                            })

                        }
                        "3" -> {
                            //配送完成

                            val sj = LatLng(bean.user_latitude.toDouble(), bean.user_longitude.toDouble())
                            val my = LatLng(app.lat.toDouble(), app.lng.toDouble())
                            val distance = DistanceUtil.getDistance(sj, my)
                            // Completion is measured against the customer's coordinates. As at the
                            // store, within 5000 m or with is_arrival_user equal to "1" a
                            // confirmation dialog is shown; otherwise only a toast appears.
                            if (distance < 5000) {
                                DialogUtils.newInstance().Show(requireActivity(), "确定已配送完成了吗?", object : DialogCallBack {
                                    override fun onConfirm() {
                                        val parms = HttpParams()
                                        parms.put("token", LoginUtils.user?.token)
                                        parms.put("record_id", bean.id)
                                        parms.put("rider_longitude", app.lng)
                                        parms.put("rider_latitude", app.lat)
                                        mPresenter.getData2("Api/Order/complete_delivery", parms)
                                    }
                                })
                            }else{
                                if (bean.is_arrival_user == "1") {
                                    DialogUtils.newInstance().Show(requireActivity(), "确定已配送完成了吗?", object : DialogCallBack {
                                        override fun onConfirm() {
                                            val parms = HttpParams()
                                            parms.put("token", LoginUtils.user?.token)
                                            parms.put("record_id", bean.id)
                                            parms.put("rider_longitude", app.lng)
                                            parms.put("rider_latitude", app.lat)
                                            mPresenter.getData2("Api/Order/complete_delivery", parms)
                                        }
                                    })
                                } else {
                                    requireActivity().toast("距离用户大于5000m无法点击")
                                }
                            }
                        }

                    }
                }
            //拒绝订单
                R.id.qx -> {
                    // Declining is handed to the hosting activity with the order and the value 1.
                    act2.qxdd(bean,1)
                }


            }


        }

        // Pull-to-refresh reloads page 1 and turns load-more back on, since an earlier empty page
        // may have disabled it.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded rows means no further page is requested. For example, 7 rows
            // disables load-more, while 10 rows moves p from 1 to 2 and fetches again.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
    }

    /**
     * Requests page p of orders of type 1, sending the rider's coordinates from app2; the result
     * arrives in setData.
     */
    private fun getNet() {
        val parms = HttpParams()
        parms.put("token", LoginUtils.user?.token)
        parms.put("p", p)
        parms.put("order_type", 1)
        parms.put("rider_longitude", app2?.lng)
        parms.put("rider_latitude", app2?.lat)
        mPresenter.getData("Api/Order/delivery_order", parms)
    }

    /**
     * Detaching stops the presenter from calling back into this destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId() = R.layout.fragment_order2
    /**
     * Lets the host reload the list from page 1; any exception from the request is swallowed.
     */
    fun update() {
        try {
            p = 1
            getNet()
        } catch (e: Exception) {

        }

    }
}
