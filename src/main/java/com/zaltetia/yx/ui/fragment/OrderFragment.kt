/*
 * Shows a rider's delivery orders in a pull-to-refresh list and runs the order workflow from each
 * row's buttons. lazyLoad builds the adapter and listeners. getNet then asks OrderPresenter for
 * orders from Api/Order/delivery_order, sending p, the token and the rider position read from App.
 * The presenter answers through setData, which either replaces or extends the shared list
 * depending on whether p is 1. Each workflow button posts through getData2 after a confirm dialog,
 * and setData2 shows the reply and reloads from p = 1.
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
import com.zaltetia.yx.adapter.OrderListAdapter1
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.PsOrderBean
import com.zaltetia.yx.mvp.contract.OrderContract
import com.zaltetia.yx.mvp.presenter.OrderPresenter
import com.zaltetia.yx.ui.activity.OrderDetaliActivity
import com.zaltetia.yx.ui.activity.OrderListActivity
import com.zaltetia.yx.util.DTUtils
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.fragment_order.view.*
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

class OrderFragment : BaseFragment(), OrderContract.View {

    /**
     * Created on first use with the host activity; requireActivity throws if the fragment is not
     * attached at that moment.
     */
    val mPresenter by lazy {
        OrderPresenter(requireActivity())
    }

    /**
     * The adapter is handed this same list object, and setData changes it in place and then
     * re-submits it.
     */
    var list = ArrayList<PsOrderBean>()
    override fun setData(info: ArrayList<PsOrderBean>) {
        // When p is 1 the reply replaces the list: the refresh spinner stops, old rows are dropped
        // and the adapter's timers are cancelled before new rows are added. Otherwise the reply is
        // appended. An empty reply steps p back, so a later load-more asks for the same p again,
        // and it also switches load-more off.
        if (p == 1) {
            view?.refreshLayout?.finishRefresh()
            list.clear()
            adapter?.cancelAllTimers()
        } else {
            view?.refreshLayout?.finishLoadMore()
            if (info.size == 0) {
                p--
                view?.refreshLayout?.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter?.setNewData(list)
    }

    /**
     * Reply to a workflow action: the message is shown as a toast and the list reloads from p = 1,
     * so each row's buttons follow the new state.
     */
    override fun setData2(info: String) {
        toast(info)
        p = 1
        getNet()
    }

    override fun initView() {
        // Links the presenter back to this view so its replies reach setData and setData2.
        mPresenter.attachView(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }

    /**
     * Application instance read by getNet for the rider position; it stays null until lazyLoad
     * sets it.
     */
    var app2: App? = null
    /**
     * Runs the setup: it starts location updates, binds the adapter to the RecyclerView, wires row
     * and button clicks and the refresh listeners, then loads with p = 1.
     */
    override fun lazyLoad() {
        app2 = activity?.applicationContext as App
        app2?.startLocation()
        // Captured by the click handlers below, which read lat and lng when a dialog is confirmed,
        // not when the list was built.
        val app = activity?.applicationContext as App
        // The host must be an OrderListActivity; the cast throws otherwise.
        val act = activity as OrderListActivity
        view!!.rv.layoutManager = LinearLayoutManager(requireActivity())
        adapter = OrderListAdapter1(list)
        adapter?.bindToRecyclerView(view!!.rv)
        adapter?.setEmptyView(R.layout.nodaall)
        // Tapping a row opens the detail screen with the order id under the key ids.
        adapter?.setOnItemClickListener { baseQuickAdapter, _, position ->
            var bean = baseQuickAdapter.data[position] as PsOrderBean
            startActivity<OrderDetaliActivity>("ids" to bean.id)
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            var bean = adapter.data[position] as PsOrderBean
            when (view.id) {
                R.id.sj -> {
                    // Passes the order and the flag 1 to the host activity's qxdd.
                    act.qxdd(bean, 1)

                }
                // Opens Baidu Maps driving directions to the shop coordinates. The shop name is
                // URL-encoded so spaces or ampersands cannot split the query. If Baidu Maps is not
                // installed, a dialog with the gffg string is shown instead.
                R.id.dd -> {
                    //导航
                    if (DTUtils.isAvilible(requireActivity(), "com.baidu.BaiduMap")) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("baidumap://map/direction?destination=latlng:" + bean.shop_latitude + "," + bean.shop_longitude + "|name:" + Uri.encode(bean.shop_name) + "&mode=driving")
                            )
                        )
                    } else {
                        DialogUtils.newInstance().Show3(requireActivity(), getString(R.string.gffg))
                    }
                }
                R.id.dz -> {//用户外卖

                    // Same as dd, but the destination is the user coordinates, labelled with the
                    // order address.
                    if (DTUtils.isAvilible(requireActivity(), "com.baidu.BaiduMap")) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("baidumap://map/direction?destination=latlng:" + bean.user_latitude + "," + bean.user_longitude + "|name:" + Uri.encode(bean.address) + "&mode=driving")
                            )
                        )
                    } else {
                        DialogUtils.newInstance().Show3(requireActivity(), getString(R.string.gffg))
                    }


                }
                R.id.jd -> {
                    // rider_status picks the next step: "1" takes the order, "2" confirms pickup
                    // and "3" completes delivery. Any other value does nothing. Each step asks for
                    // confirmation, then posts the token, the order id and the current rider
                    // position to its endpoint.
                    when (bean.rider_status) {
                        "1" -> {
                            DialogUtils.newInstance()
                                .Show(requireActivity(), "确定要接单吗?", object : DialogCallBack {
                                    override fun onConfirm() {

                                        val params = HttpParams()
                                        params.put("token", LoginUtils.user?.token)
                                        params.put("record_id", bean.id)
                                        params.put("rider_longitude", app.lng)
                                        params.put("rider_latitude", app.lat)
                                        mPresenter.getData2("Api/Order/order_taking", params);
                                    }
                                })
                        }
                        "2" -> {
                            DialogUtils.newInstance()
                                .Show(requireActivity(), "确定已经取到货物了吗?", object : DialogCallBack {
                                    override fun onConfirm() {
                                        val params = HttpParams()
                                        params.put("token", LoginUtils.user?.token)
                                        params.put("record_id", bean.id)
                                        params.put("rider_longitude", app.lng)
                                        params.put("rider_latitude", app.lat)

                                        mPresenter.getData2("Api/Order/rider_picked_up", params);
                                    }
                                })
                        }
                        "3" -> {
                            // Straight-line distance in metres between the user position and the
                            // rider position. For example, a rider 3 km away gives about 3000,
                            // which passes the check below, while 6000 falls through to the
                            // is_arrival_user check.
                            var df = DistanceUtil.getDistance(
                                LatLng(java.lang.Double.parseDouble(bean.user_latitude), java.lang.Double.parseDouble(bean.user_longitude)),
                                LatLng(java.lang.Double.parseDouble(app.lat), java.lang.Double.parseDouble(app.lng))
                            )
                            // Completion is offered within 5000 m, or at any distance when
                            // is_arrival_user is "1"; otherwise a toast refuses.
                            if (df < 5000) {

                                DialogUtils.newInstance()
                                    .Show(requireActivity(), "确定已配送完成了吗?", object : DialogCallBack {
                                        override fun onConfirm() {
                                            val params = HttpParams()
                                            params.put("token", LoginUtils.user?.token)
                                            params.put("record_id", bean.id)
                                            params.put("rider_longitude", app.lng)
                                            params.put("rider_latitude", app.lat)
                                            mPresenter.getData2("Api/Order/complete_delivery", params);
                                        }
                                    })
                            } else {
                                if (bean.is_arrival_user == "1") {
                                    DialogUtils.newInstance()
                                        .Show(requireActivity(), "确定已配送完成了吗?", object : DialogCallBack {
                                            override fun onConfirm() {
                                                val params = HttpParams()
                                                params.put("token", LoginUtils.user?.token)
                                                params.put("record_id", bean.id)
                                                params.put("rider_longitude", app.lng)
                                                params.put("rider_latitude", app.lat)
                                                mPresenter.getData2("Api/Order/complete_delivery", params);
                                            }
                                        })

                                } else {
                                    toast("距离用户大于5000m无法点击")
                                }
                            }
                        }
                    }
                }
                R.id.qh -> {
                    // The same distance gate applies to arriving at the shop: within 5000 m of the
                    // shop coordinates, or when is_arrival_shop is "1", the confirm dialog opens.
                    var df = DistanceUtil.getDistance(
                        LatLng(java.lang.Double.parseDouble(bean.shop_latitude), java.lang.Double.parseDouble(bean.shop_longitude)),
                        LatLng(java.lang.Double.parseDouble(app.lat), java.lang.Double.parseDouble(app.lng))
                    )
                    if (df < 5000) {

                        DialogUtils.newInstance()
                            .Show(requireActivity(), "确定已经到店了吗?", object : DialogCallBack {
                                override fun onConfirm() {
                                    val params = HttpParams()
                                    params.put("token", LoginUtils.user?.token)
                                    params.put("record_id", bean.id)
                                    params.put("rider_longitude", app.lng)
                                    params.put("rider_latitude", app.lat)
                                    mPresenter.getData2("Api/Order/rider_arrived_store", params);
                                }
                            })
                    } else {
                        if (bean.is_arrival_shop == "1") {
                            DialogUtils.newInstance()
                                .Show(requireActivity(), "确定已经到店了吗?", object : DialogCallBack {
                                    override fun onConfirm() {
                                        val params = HttpParams()
                                        params.put("token", LoginUtils.user?.token)
                                        params.put("record_id", bean.id)
                                        params.put("rider_longitude", app.lng)
                                        params.put("rider_latitude", app.lat)
                                        mPresenter.getData2("Api/Order/rider_arrived_store", params);
                                    }
                                })

                        } else {
                            toast("距离店铺大于5000m无法点击")
                        }
                    }
                }
            }
        }
        // Pull to refresh restarts at p = 1 and turns load-more back on after an empty reply or a
        // short list switched it off. The spinner is also closed after 2000 ms even if no reply
        // arrives.
        view!!.refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            view!!.refreshLayout.finishRefresh(2000);
            view!!.refreshLayout.setEnableLoadMore(true)
        }
        view!!.refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 rows is taken to mean there is nothing more to fetch. For example, 7
            // rows disables load-more, while 10 rows moves p from 1 to 2 and requests again.
            if (list.size < 10) {
                view!!.refreshLayout.setEnableLoadMore(false)
            } else {
                p++;
                getNet()
            }
            view!!.refreshLayout.finishLoadMore(2000);
        }
        // First load after setup always starts at p = 1.
        p = 1
        getNet()
    }

    /**
     * Created in lazyLoad; while it is null, the adapter calls in setData are skipped.
     */
    var adapter: OrderListAdapter1? = null

    /**
     * Builds the list request: order_type is fixed at 0, and the rider position comes from app2,
     * which lazyLoad sets.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        params.put("p", p)
        params.put("order_type", 0)
        params.put("rider_longitude", app2?.lng)//骑手实时经纬度
        params.put("rider_latitude", app2?.lat)
        mPresenter.getData("Api/Order/delivery_order", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's link to this view when the fragment is destroyed.
        mPresenter.detachView()
    }

    /**
     * Reloads the list from p = 1 for callers outside this fragment; any exception thrown while
     * building or sending the request is caught and ignored.
     */
    fun update() {
        try {
            p = 1
            getNet()
        } catch (e: Exception) {

        }
    }
}
