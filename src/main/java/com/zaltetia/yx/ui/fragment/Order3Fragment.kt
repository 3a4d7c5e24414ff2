/*
 * Shows a rider's delivery orders in a paged list and lets the rider move each order through its
 * stages by server calls. Requests go through Order3Presenter, which calls back into setData with
 * a batch of orders or into setData2 with a message after a status change. The shared list backs
 * the adapter, so each batch is merged into it and the adapter is refreshed. After a status change
 * the list is reloaded with p reset to 1. Stage buttons send the rider's current App coordinates
 * and check distances before letting the rider confirm.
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
import com.zaltetia.yx.adapter.OrderListAdapter
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.PsOrderBean
import com.zaltetia.yx.mvp.contract.Order3Contract
import com.zaltetia.yx.mvp.presenter.Order3Presenter
import com.zaltetia.yx.ui.activity.OrderDetaliActivity
import com.zaltetia.yx.ui.activity.OrderListActivity
import com.zaltetia.yx.util.DTUtils
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.fragment_order3.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class Order3Fragment : BaseFragment(), Order3Contract.View {
    override fun setData(info: ArrayList<PsOrderBean>) {
        // When p is 1 the incoming batch replaces the list. Otherwise the batch is appended after
        // the load-more animation is closed.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            // An empty follow-up batch rolls p back, so the next request repeats the same value
            // instead of skipping ahead, and it turns load-more off until a pull-to-refresh turns
            // it on again.
            if (info.size == 0) {
                p -= 1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The adapter was built on this same list instance, so setNewData mainly makes it redraw
        // the merged contents.
        adapter?.setNewData(list)
    }

    /**
     * Runs after any of the order-status calls made from the item buttons succeeds: the server
     * message is shown and the list is reloaded with p reset to 1, so the changed order shows its
     * new state.
     */
    override fun setData2(info: String) {
        requireActivity().toast(info)
        p = 1
        getNet()
    }

    var adapter: OrderListAdapter? = null
    override fun initView() {

        // First access to the lazy presenter creates it with the host activity, and attaching here
        // lets its callbacks reach setData and setData2.
        mPresenter.attachView(this)
    }

    /**
     * Sets up location, the adapter and all listeners; it makes no request itself, so data arrives
     * on refresh, load-more, setData2 or update.
     */
    override fun lazyLoad() {
        app2 = (activity?.applicationContext as App)
        app2?.startLocation()
        // The cast requires this fragment to be hosted by OrderListActivity and throws
        // ClassCastException otherwise; act2 is needed for the breakrule button.
        var act2 = activity as OrderListActivity
        // app is the same application object as app2. Every action reads lng and lat from it
        // inside onConfirm, so the coordinates sent are the ones current when the rider confirms,
        // not when the button was tapped.
        var app = activity?.applicationContext as App
        rv.layoutManager = LinearLayoutManager(requireActivity())
        adapter = OrderListAdapter(list)
        adapter?.bindToRecyclerView(rv)
        adapter?.setEmptyView(R.layout.nodaall)
        adapter?.setOnItemClickListener { baseQuickAdapter, view, position ->
            var bean = baseQuickAdapter.data[position] as PsOrderBean
            // Opens the detail screen with the order id under the extra key "ids".
            requireActivity().startActivity<OrderDetaliActivity>("ids" to bean?.id)
        }
        adapter?.setOnItemChildClickListener { baseQuickAdapter, view, position ->

            var bean = baseQuickAdapter.data[position] as PsOrderBean
            when (view.id) {
                R.id.jd -> {
                    //接单
                    // 1 待接单 2 待取货 3 配送中
                    when (bean.rider_status) {
                        "1" -> {
                            DialogUtils.newInstance().Show(requireActivity(), "确定要接单吗?", object : DialogCallBack {
                                override fun onConfirm() {
                                    val params: HttpParams = HttpParams()
                                    params.put("token", LoginUtils.getUser()?.token)
                                    params.put("record_id", bean.id)
                                    params.put("rider_longitude", app?.lng)
                                    params.put("rider_latitude", app?.lat)
                                    mPresenter.getData2("Api/Order/order_taking", params)
                                }
                            });
                        }
                        "2" -> {
                            DialogUtils.newInstance().Show(requireActivity(), "确定已经取到货物了吗?", object : DialogCallBack {
                                override fun onConfirm() {
                                    val params: HttpParams = HttpParams()
                                    params.put("token", LoginUtils.getUser()?.token)
                                    params.put("record_id", bean.id)
                                    params.put("rider_longitude", app?.lng)
                                    params.put("rider_latitude", app?.lat)
                                    mPresenter.getData2("Api/Order/rider_picked_up", params)
                                }
                            });
                        }
                        "3" -> {
                            var distance =
                                DistanceUtil.getDistance(LatLng(bean.user_latitude.toDouble(), bean.user_longitude.toDouble()), LatLng(app!!.lat.toDouble(), app!!.lng.toDouble()))
                            // Delivery can be confirmed when the rider is within 5000 m, or from
                            // farther away when the order already has is_arrival_user set to "1".
                            // For example, 3200 m always shows the dialog, while 6000 m with
                            // is_arrival_user "0" only shows a toast.
                            if (distance < 5000.0) {

                                DialogUtils.newInstance().Show(requireActivity(), "确定已配送完成了吗?", object : DialogCallBack {
                                    override fun onConfirm() {
                                        val params: HttpParams = HttpParams()
                                        params.put("token", LoginUtils.getUser()?.token)
                                        params.put("record_id", bean.id)
                                        params.put("rider_longitude", app?.lng)
                                        params.put("rider_latitude", app?.lat)
                                        mPresenter.getData2("Api/Order/complete_delivery", params)
                                    }
                                });
                            } else {
                                if (bean.is_arrival_user == "1") {
                                    DialogUtils.newInstance().Show(requireActivity(), "确定已配送完成了吗?", object : DialogCallBack {
                                        override fun onConfirm() {
                                            val params: HttpParams = HttpParams()
                                            params.put("token", LoginUtils.getUser()?.token)
                                            params.put("record_id", bean.id)
                                            params.put("rider_longitude", app?.lng)
                                            params.put("rider_latitude", app?.lat)
                                            mPresenter.getData2("Api/Order/complete_delivery", params)
                                        }
                                    });
                                } else {
                                    requireActivity().toast("距离用户大于5000m无法点击")
                                }
                            }

                        }
                    }

                }
                R.id.shop_name -> {
                    // Navigation works only when the Baidu Map package is installed; otherwise a
                    // dialog with the gffg string is shown.
                    if (DTUtils.isAvilible(requireActivity(), "com.baidu.BaiduMap")) {
                        // Uri.encode keeps characters such as & or | in the shop name from
                        // breaking the query string. The destination is given as
                        // latitude,longitude followed by a name, and the route is requested in
                        // driving mode.
                        val uriString = "baidumap://map/direction?" + "destination=latlng:" + bean.shop_latitude + "," + bean.shop_longitude + "|" + "name:" + Uri.encode(bean.shop_name) +
                                    "&mode=driving"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
                        startActivity(intent)
                    } else //没有安装此软件
                    {

                        DialogUtils.newInstance().Show3(requireActivity(), getString(R.string.gffg))
                    }

                }
                R.id.adress -> {
                    if (DTUtils.isAvilible(requireActivity(), "com.baidu.BaiduMap")) {
                        // The same navigation as above, but to the customer's coordinates and
                        // address.
                        val uriString = "baidumap://map/direction?" + "destination=latlng:" + bean.user_latitude + "," + bean.user_longitude + "|" + "name:" + Uri.encode(bean.address) +
                                    "&mode=driving"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
                        startActivity(intent)
                    } else //没有安装此软件
                    {

                        DialogUtils.newInstance().Show3(requireActivity(), getString(R.string.gffg))
                    }


                }
                R.id.btn_orderlist_report -> {
                    var distance =
                        DistanceUtil.getDistance(LatLng(bean.shop_latitude.toDouble(), bean.shop_longitude.toDouble()), LatLng(app!!.lat.toDouble(), app!!.lng.toDouble()))
                    // This mirrors the delivery check, but measures against the shop's coordinates
                    // and uses is_arrival_shop as the override for riders farther than 5000 m.
                    if (distance < 5000) {

                        DialogUtils.newInstance().Show(requireActivity(), "确定已经到店了吗?", object : DialogCallBack {
                            override fun onConfirm() {
                                val params: HttpParams = HttpParams()
                                params.put("token", LoginUtils.getUser()?.token)
                                params.put("record_id", bean.id)
                                params.put("rider_longitude", app?.lng)
                                params.put("rider_latitude", app?.lat)
                                mPresenter.getData2("Api/Order/rider_arrived_store", params)
                            }
                        })
                    } else {
                        if (bean.is_arrival_shop == "1") {
                            DialogUtils.newInstance().Show(requireActivity(), "确定已经到店了吗?", object : DialogCallBack {
                                override fun onConfirm() {
                                    val params: HttpParams = HttpParams()
                                    params.put("token", LoginUtils.getUser()?.token)
                                    params.put("record_id", bean.id)
                                    params.put("rider_longitude", app?.lng)
                                    params.put("rider_latitude", app?.lat)
                                    mPresenter.getData2("Api/Order/rider_arrived_store", params)
                                }
                            })
                        } else {
                            requireActivity().toast("距离店铺大于5000m无法点击")
                        }

                    }


                }
                R.id.btn_orderlist_breakrule -> {
                    // Passes the order and the value 1 to the host activity's qxdd; no request is
                    // made here.
                    act2.qxdd(bean, 1)
                }
            }

        }
        refreshLayout.setOnRefreshListener {
            p = 1;
            getNet()
            // finishRefresh(2000) ends the animation after two seconds, whether or not the
            // response has arrived. Load-more is turned back on because setData or the load-more
            // listener may have disabled it.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        //加载更多
        refreshLayout.setOnLoadMoreListener {
            // A list shorter than 10 entries is taken as complete, so no request is sent. For
            // example, with 7 orders loaded, pulling up only disables load-more, while with 10
            // orders p goes to 2 and a request is sent.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p += 1;
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
    }

    /**
     * Builds the list request with the current p and order_type 2 and sends it to delivery_order;
     * the result comes back through setData. The coordinates are null if app2 has not yet been set
     * by lazyLoad.
     */
    private fun getNet() {
        val params: HttpParams = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        params.put("order_type", 2)
        params.put("rider_longitude", app2?.lng)
        params.put("rider_latitude", app2?.lat)
        mPresenter.getData("Api/Order/delivery_order", params)
    }

    /**
     * Set in lazyLoad and read by getNet for the list request's coordinates.
     */
    var app2: App? = null
    /**
     * The single backing store for the adapter: setData clears it when p is 1 and appends to it
     * otherwise.
     */
    var list = arrayListOf<PsOrderBean>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_order3
    }

    private val mPresenter: Order3Presenter by lazy { Order3Presenter(requireActivity()) }
    /**
     * Detaching stops presenter callbacks from touching views after destruction. If the presenter
     * was never used, this access creates it first.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }

    /**
     * Lets other code force a reload with p reset to 1. Any exception thrown while building or
     * sending the request is caught and dropped, so the caller gets no error.
     */
    fun update() {

        try {
            p = 1
            getNet()
        } catch (e: Exception) {
        }

    }
}
