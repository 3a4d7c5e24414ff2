/*
 * Drives an order confirmation screen: it reads whether the order comes from the cart (type "1",
 * with cart_id) or from a direct purchase (goods_id, goods_spec, buy_number), then asks the server
 * for a settlement preview. Both preview calls return a JieSuanDataBean, which setData2 renders
 * into the address block, a per-shop goods list, a coupon list and the price breakdown. Picking an
 * address, tapping a coupon or flipping the service-card switch changes the shared fields
 * address_id, sys_coupon_id or is_free_service, and then re-requests the same preview so the
 * totals come from the server. Submitting posts either a cart order or a buy-now order, opens
 * OrderBuyActivity with the returned order number and amount, and then finishes.
 */
package com.zaltetia.yx.ui.activity.shop

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.home.Goods
import com.zaltetia.yx.ui.activity.home.JieSuanDataBean
import com.zaltetia.yx.ui.activity.home.ShopGoods
import com.zaltetia.yx.ui.activity.home.Sys
import com.zaltetia.yx.ui.activity.me.AddressBean
import com.zaltetia.yx.ui.activity.me.MyAddressActivity2
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.eventBus.Event

import kotlinx.android.synthetic.main.activity_confrim_order.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class ConfirmOrderActivity : BaseActivity() {
    /**
     * One row per shop; each row builds its own nested goods adapter when it is bound.
     */
    lateinit var adapter: BaseQuickAdapter<ShopGoods, BaseViewHolder>
    /**
     * Coupon rows; which coupon is selected is stored in each Sys.is_selected, not in the adapter.
     */
    lateinit var adapter2: BaseQuickAdapter<Sys, BaseViewHolder>
    /**
     * Supplies lng/lat to both preview requests; it is assigned in initView before the first
     * request.
     */
    var app2: App? = null
    /**
     * The shops currently shown; setData2 replaces it after copying typed remarks over from the
     * old list.
     */
    private var list: ArrayList<ShopGoods> = ArrayList()
    var list2: ArrayList<Sys> = ArrayList()
    /**
     * Latest successful preview; it stays uninitialized until the first one arrives, which is why
     * the service-card toggle checks isInitialized.
     */
    lateinit var bean: JieSuanDataBean
    /**
     * Index of the selected coupon row, or -1 after the selected coupon is tapped again.
     */
    var pos2: Int = 0
    /**
     * Sent with every preview and submit; a deselect sets it to "-1", and setData2 overwrites it
     * when the server reports a discount.
     */
    var sys_coupon_id: String = ""
    var coupon_amount: String = "0"
    /**
     * Blank means not decided yet: it is left out of preview requests until setData2 sets it from
     * the card count.
     */
    var is_free_service: String = ""
    var address_id: String = ""
    /**
     * "1" means a cart order; initView and the re-fetches use this value to choose between getNet1
     * and getNet2.
     */
    var type: String = "0"
    var goods_id: String = ""
    var goods_spec: String = ""
    var buy_number: String = ""
    var cart_id: String = ""
    var free_service: String = "0"
    override fun layoutId(): Int {
        return R.layout.activity_confrim_order
    }
    override fun start() {}
    override fun initData() {}
    override fun initView() {
        iv_back.onClick { finish() }

        // Tapping the panel itself leaves it shown; kkk, iv1 and tv_qd close it and llyhq opens
        // it.
        cl.onClick {
            cl.visibility = View.VISIBLE
        }
        kkk.onClick {
            cl.visibility = View.GONE
        }

        app2 = applicationContext as App
        app2?.startLocation()
        // The launcher must pass type and the extras for its branch; a missing one throws at the
        // !! here.
        type = intent.getStringExtra("type")!!
        if (type == "1") {
            cart_id = intent.getStringExtra("cart_id")!!
            getNet1()
        } else {
            goods_id = intent.getStringExtra("goods_id")!!
            goods_spec = intent.getStringExtra("goods_spec")!!
            buy_number = intent.getStringExtra("buy_number")!!
            getNet2()
        }

        // Created after the first preview request is sent; the response is delivered back on the
        // UI thread after initView returns, so setData2 finds the adapter ready.
        adapter = object :
            BaseQuickAdapter<ShopGoods, BaseViewHolder>(
                R.layout.activity_confrim_order_item,
                list
            ) {
            override fun convert(helper: BaseViewHolder, item: ShopGoods) {
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                helper.setText(R.id.tv_dp, item.shop_name)
                // is_distribution "0" selects the first delivery label; any other value selects
                // the second.
                if (item.is_distribution == "0") {
                    helper.setText(R.id.tv_psfs, "商佣配送")
                } else {
                    helper.setText(R.id.tv_psfs, "商自配送")

                }
                // Rows are recycled, so the watcher stored in the tag by the previous bind is
                // removed first; otherwise setText would write this shop's remark into the
                // previously bound shop.
                val editText = helper.getView<EditText>(R.id.ed_bz)
                (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
                // Runs while no watcher is attached, so restoring the text does not fire a
                // write-back.
                editText.setText(item.shop_bz)
                // Keeps the shop's remark in sync with the input
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    // Remarks are kept on the ShopGoods item, so they survive scrolling and are
                    // read at submit time.
                    override fun afterTextChanged(s: Editable?) {
                        item.shop_bz = s.toString()
                    }
                }
                editText.tag = watcher
                editText.addTextChangedListener(watcher)
                val goodsList = item.goods_list
                // A fresh nested adapter is built on every bind for this shop's goods.
                val adapter =
                    object : BaseQuickAdapter<Goods, BaseViewHolder>(
                        R.layout.activity_confrim_order_item_item,
                        goodsList
                    ) {
                        override fun convert(helper: BaseViewHolder, item: Goods) {
                            helper.setText(R.id.tv_spmc, item.goods_name)
                            helper.setText(R.id.tv_shjg, "￥" + item.goods_price)
                            helper.setText(R.id.tv_ys, "x" + item.buy_number)
                            helper.setText(R.id.tv_gg, item.spec_key)
                            val iv_ys = helper.getView<ImageView>(R.id.iv_ys)
                            Glide.with(baseContext).load(item.original_img)
                                .apply(com.bumptech.glide.request.RequestOptions().transform(RoundedCorners(10)))
                                .into(iv_ys)
                            // A top value of 0 hides the tag badge; any other value shows it.
                            if (item.top == 0) {
                                helper.setVisible(R.id.tag, false)
                            } else {
                                helper.setVisible(R.id.tag, true)}
                        }
                    }
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                recyclerView.isNestedScrollingEnabled = true
                recyclerView.adapter = adapter
                adapter.setNewData(goodsList)
                adapter.setOnItemClickListener { _, _, _ -> }
            }
        }
        // This is the activity's own list view, not the row-local recyclerView used above.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.bindToRecyclerView(recyclerView)

        // Both address entries open the picker with request code 100, which onActivityResult
        // handles.
        tv_addads.onClick {
            startActivityForResult<MyAddressActivity2>(100)
        }


        rl_dz2.onClick {
            startActivityForResult<MyAddressActivity2>(100)
        }


        // Submitting requires an address, which comes either from the picker or from the server
        // default in setData2; type "0" submits as buy-now, and any other value submits as a cart
        // order.
        tv_tjdd.onClick {
            if (address_id.isBlank()) {
                Toast.makeText(this@ConfirmOrderActivity, "收货地址不能为空", Toast.LENGTH_SHORT)
                    .show()
                return@onClick
            }

            if (type == "0") {
                addToOrderBuyNow()
            } else {
                addToOrder()
            }
        }

        // Ignored until a preview has loaded; with no cards it only shows a toast.
        iv_fwk.onClick {
            if (!::bean.isInitialized) return@onClick
            if (bean.free_service_card_count.toInt() > 0) {
                // "0" pairs with switch_on1 and "1" pairs with switch_in1, matching setData2; each
                // flip re-fetches the preview so the fee and the total are recomputed.
                if (is_free_service == "1") {
                    is_free_service = "0"
                    iv_fwk.setImageResource(R.mipmap.switch_on1)
                    if (type == "1") {
                        getNet1()
                    } else {
                        getNet2()
                    }
                } else {
                    is_free_service = "1"
                    iv_fwk.setImageResource(R.mipmap.switch_in1)
                    if (type == "1") {
                        getNet1()
                    } else {
                        getNet2()
                    }
                }
            } else {
                Toast.makeText(this@ConfirmOrderActivity, "没有可使用的服务卡", Toast.LENGTH_SHORT)
                    .show()
            }
        }


        iv_help.onClick {
            DialogGetData(this@ConfirmOrderActivity).get_help_info("2")
        }
        iv1.onClick {
            cl.visibility = View.GONE
        }

        adapter2 = object :
            BaseQuickAdapter<Sys, BaseViewHolder>(
                R.layout.dialoglist_view_item,
                list2
            ) {
            override fun convert(helper: BaseViewHolder, item: Sys) {
                helper.setText(R.id.tv_jl, "¥" + item.coupon_amount)
                helper.setText(R.id.tv_msg, item.title)
                helper.setText(R.id.tv_sj, item.time_desc)
                if (item.is_selected == 1) {
                    helper.setImageResource(
                        R.id.iv_select,
                        com.zaltetia.yx.R.mipmap.icon_select
                    )
                } else {
                    helper.setImageResource(
                        R.id.iv_select,
                        com.zaltetia.yx.R.mipmap.icon_select1
                    )
                }
            }
        }
        recyclerView2.layoutManager = LinearLayoutManager(this)
        recyclerView2.adapter = adapter2
        adapter2.bindToRecyclerView(recyclerView2)

        // Tapping the selected coupon clears it (pos2 -1, sys_coupon_id "-1", coupon_amount "").
        // Tapping another coupon clears every flag first, so only one stays selected. For example,
        // with rows [A, B] and A selected, tapping B leaves B flagged, pos2 1 and sys_coupon_id
        // B.id.
        adapter2.setOnItemClickListener { _, _, position ->
            if (adapter2.data[position].is_selected == 1) {
                adapter2.data[position].is_selected = 0

                pos2 = -1

                sys_coupon_id = "-1"
                coupon_amount = ""
                tv_yhj.text = "未使用优惠券"
            } else {
                for (d in adapter2.data) {
                    d.is_selected = 0
                }
                pos2 = position
                adapter2.data[position].is_selected = 1
                sys_coupon_id = adapter2.data[pos2].id
                coupon_amount = adapter2.data[pos2].coupon_amount
                tv_yhj.text = adapter2.data[pos2].title
            }
            adapter2.notifyDataSetChanged()

            // Either way the preview is re-requested, and setData2 then rebuilds the selection
            // from the server's coupon_amount.
            if (type == "1") {
                getNet1()
            } else {
                getNet2()
            }


        }
        tv_qd.onClick {
            cl.visibility = View.GONE
        }

        llyhq.onClick {
            cl.visibility = View.VISIBLE
        }

    }

    /**
     * Direct-purchase preview; address_id may still be empty on the first call. On status 1 it
     * replaces bean and re-renders; any other status leaves the screen unchanged.
     */
    private fun getNet2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("address_id", address_id)
        params.put("goods_id", goods_id)
        params.put("buy_number", buy_number)
        params.put("goods_spec", goods_spec)
        params.put("sys_coupon_id", sys_coupon_id)

        params.put("lng", app2?.lng)
        params.put("lat", app2?.lat)

        if (is_free_service.isNotBlank()) {
            params.put("is_free_service", is_free_service)
        }

        OkGo.post<BaseResponse<JieSuanDataBean>>("http://api.shopapp.example/index.php//Api/Order/buyNowConfirm")
            .tag(this)
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<JieSuanDataBean>>(this) {
                override fun onSuccess(t: BaseResponse<JieSuanDataBean>?) {
                    if (t?.status == 1 && t.data != null) {
                        bean = t.data!!
                        setData2()
                    }
                }
            })
    }

    /**
     * Renders bean into every section; it is called after each successful preview, so each section
     * must tolerate being redrawn.
     */
    private fun setData2() {
        // is_show_card_switch "0" hides the service-card row; any other value shows it.
        if (bean.is_show_card_switch == "0") {
            fwk22.visibility = View.GONE
        } else {
            fwk22.visibility = View.VISIBLE
        }
        // When the server returns an address, its id is adopted, so a preview sent with an empty
        // address_id can fill in the address that submit will use.
        if (bean.addr_info != null && !bean.addr_info.address.isNullOrBlank()) {
            rl_dz1.visibility = View.GONE
            rl_dz2.visibility = View.VISIBLE
            address_id = bean.addr_info.address_id
            tv_dz.text = bean.addr_info.location_address + bean.addr_info.address
            tv_tel.text = bean.addr_info.consignee + "      " + bean.addr_info.mobile
        } else {
            rl_dz1.visibility = View.VISIBLE
            rl_dz2.visibility = View.GONE
        }
        // An empty or null shop list keeps the previous list on screen.
        if (bean.shop_goods_list != null) {
            if (bean.shop_goods_list.size > 0) {
                val newList = bean.shop_goods_list as ArrayList<ShopGoods>
                // Carries typed remarks into the new list by shop_id; for example, a remark on
                // shop 7 reappears on the new shop-7 row after a coupon change.
                for (g in newList) list.firstOrNull { it.shop_id == g.shop_id }?.shop_bz?.let { g.shop_bz = it }
                list = newList
                adapter.setNewData(list)
            }
        }
        if (bean.sys_list != null) {
            if (bean.sys_list.size > 0) {
                llyhq.visibility = View.VISIBLE
                coupon_amount = bean.coupon_amount
                val h = ArrayList<Sys>()

                // A positive coupon_amount means a coupon applies: the row whose id matches
                // sys_coupon_id is selected, or else row 0 (indexOfFirst -1 becomes 0). For
                // example, ids [5, 9] with "9" select row 1; with "-1" they select row 0 and
                // sys_coupon_id becomes "5".
                if (coupon_amount.toDouble() > 0) {
                    val sel = bean.sys_list.indexOfFirst { it.id == sys_coupon_id }.coerceAtLeast(0)
                    tv_yhj.text = bean.sys_list[sel].title
                    sys_coupon_id = bean.sys_list[sel].id
                    tv2.text = "您有" + bean.sys_list.size + "张优惠券可用"
                    for (index in 0 until bean.sys_list.size) {
                        if (index == sel) {
                            bean.sys_list[index].is_selected = 1
                        } else {
                            bean.sys_list[index].is_selected = 0
                        }
                        h.add(bean.sys_list[index])
                    }
                } else {
                    // With no discount, every row is unselected, and tv_yhj and tv2 keep their
                    // previous text.
                    for (index in 0 until bean.sys_list.size) {
                        bean.sys_list[index].is_selected = 0
                        h.add(bean.sys_list[index])
                    }
                }

                // The discount row is shown whenever coupons exist, even when the amount is 0.
                ll_gwj.visibility = View.VISIBLE
                tv_gwj.text = "-¥" + coupon_amount

                // h is a new list, so adapter2 gets a fresh backing list on each render.
                adapter2.setNewData(h)
            } else {
                llyhq.visibility = View.GONE
                ll_gwj.visibility = View.GONE
            }
        } else {
            llyhq.visibility = View.GONE
            ll_gwj.visibility = View.GONE
        }

        tv_fwk.text = "(" + bean.free_service_card_count + "张)"
        tv_spje.text = "¥" + bean.total_goods_amount
        tv_fwf.text = "+¥" + bean.free_service


        free_service = bean.free_service_show

        tv_ptbt.text = "-¥" + bean.platform_subsidy
        tv_psf.text = "¥" + bean.total_express

        // total_amount is parsed and shown with two decimals, so "12.5" displays as "¥12.50".
        val toDouble =
            bean.total_amount.toDouble()

        price.text = "¥" + java.lang.String.format("%.2f", toDouble)

        // Decided only on the first render: with cards available the switch starts on and the fee
        // reads +¥0, otherwise it starts off. Later renders keep the user's choice because the
        // field is no longer blank.
        if (is_free_service.isBlank()) {
            if (bean.free_service_card_count.toInt() > 0) {
                is_free_service = "1"
                iv_fwk.setImageResource(R.mipmap.switch_in1)
                tv_fwf.text = "+¥0"
            } else {
                is_free_service = "0"
                iv_fwk.setImageResource(R.mipmap.switch_on1)
            }
        }

    }


    /**
     * Cart preview; it mirrors getNet2 but sends cart_id in place of the goods fields, and it
     * handles the response the same way.
     */
    private fun getNet1() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("cart_id", cart_id)
        params.put("address_id", address_id)
        params.put("sys_coupon_id", sys_coupon_id)

        params.put("lng", app2?.lng)
        params.put("lat", app2?.lat)

        if (is_free_service.isNotBlank()) {
            params.put("is_free_service", is_free_service)
        }

        OkGo.post<BaseResponse<JieSuanDataBean>>("http://api.shopapp.example/index.php//Api/Order/cartConfirm")
            .tag(this)
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<JieSuanDataBean>>(this) {
                override fun onSuccess(t: BaseResponse<JieSuanDataBean>?) {
                    if (t?.status == 1 && t.data != null) {
                        bean = t.data!!
                        setData2()
                    }
                }
            })


    }


    /**
     * Posts the token and the page number p as a string; the success body is ignored and errors go
     * to JsonCallback's own handling.
     */
    fun getData(p: Int) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p.toString().trim())
        OkGo.post<BaseResponse<Void>>("http://api.shopapp.example/")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                override fun onSuccess(t: BaseResponse<Void>?) {
                }

                override fun onError(response: Response<BaseResponse<Void>>?) {
                    super.onError(response)
                }
            })
    }


    /**
     * Request code 100 is the address picker; a null result leaves the current address as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (data != null) {
                    rl_dz1.visibility = View.GONE
                    rl_dz2.visibility = View.VISIBLE
                    // The picker must return an AddressBean under "bean"; only its address text is
                    // shown, without the location prefix used in setData2.
                    val b = data.getSerializableExtra("bean") as AddressBean
                    address_id = b.address_id
                    tv_dz.text = b.address
                    tv_tel.text = b.consignee + "      " + b.mobile

                    // Re-requests the preview so the totals are recomputed for the newly chosen
                    // address.
                    if (type == "1") {
                        getNet1()
                    } else {
                        getNet2()
                    }
                }
            }
        }
    }

    /**
     * Cart submit: it sends one ConfirmOrderBean2 (delivery flag, remark, shop id) per shop row as
     * a JSON array in "data", plus the address and coupon; is_free_service is included only when
     * it is not blank.
     */
    fun addToOrder() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("address_id", address_id)
        params.put("sys_coupon_id", sys_coupon_id)
        val list = ArrayList<ConfirmOrderBean2>()
        for (index in 0 until adapter.data.size) {
            // A null or blank remark is sent as an empty string.
            val remarkBlank = adapter.data[index].shop_bz == null || adapter.data[index].shop_bz!!.isBlank()

            list.add(
                ConfirmOrderBean2(
                    adapter.data[index].is_distribution,
                    if (remarkBlank.not()) adapter.data[index].shop_bz else "",
                    adapter.data[index].shop_id
                )
            )
        }
        params.put(
            "data",
            Gson().toJson(list)
        )

        if (is_free_service.isNotBlank()) {
            params.put("is_free_service", is_free_service)
        }

        OkGo.post<BaseResponse<ConfirmOrderBean>>("http://api.shopapp.example/index.php//Api/Order/addToOrder")
            .tag(this)
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<ConfirmOrderBean>>(this) {
                override fun onSuccess(t: BaseResponse<ConfirmOrderBean>?) {
                    if (t?.status == 1 && t.data != null) {
                        // On success it posts Event 302, opens the payment screen with order_sn
                        // and real_pay_amount, finishes, and then posts Event 191913.
                        EventBus.getDefault().post(
                            Event(302, "")
                        )

                        startActivity<OrderBuyActivity>(
                            "order_sn" to t.data?.order_sn,
                            "real_pay_amount" to t.data?.real_pay_amount
                        )
                        finish()
                        EventBus.getDefault().post(Event(191913))
                    }
                }
            })
    }

    /**
     * Buy-now submit: it reads only the first shop's first goods item, so at least one shop with
     * one item must have loaded, or the indexing throws.
     */
    fun addToOrderBuyNow() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // Unlike the cart submit, this sends is_free_service even when it is blank, and sends the
        // remark without normalizing it.
        params.put("is_free_service", is_free_service)
        params.put("address_id", address_id)
        params.put("goods_id", adapter.data[0].goods_list[0].goods_id)
        params.put("spec_key", adapter.data[0].goods_list[0].spec_key)
        params.put("remark", adapter.data[0].shop_bz)
        params.put("sys_coupon_id", sys_coupon_id)
        params.put("buy_number", adapter.data[0].goods_list[0].buy_number)

        OkGo.post<BaseResponse<ConfirmOrderBean>>("http://api.shopapp.example/index.php//Api/Order/addToOrderBuyNow")
            .tag(this)
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<ConfirmOrderBean>>(this) {
                // On success it opens the payment screen and posts Event 191913, but not Event
                // 302.
                override fun onSuccess(t: BaseResponse<ConfirmOrderBean>?) {
                    if (t?.status == 1 && t.data != null) {
                        startActivity<OrderBuyActivity>(
                            "order_sn" to t.data?.order_sn,
                            "real_pay_amount" to t.data?.real_pay_amount
                        )

                        finish()
                        EventBus.getDefault().post(Event(191913))


                    }
                }
            })
    }
}
