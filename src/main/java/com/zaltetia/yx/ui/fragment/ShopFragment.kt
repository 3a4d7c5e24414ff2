/*
 * Shows the logged-in user's cart as shops, each with a list of goods, in a RecyclerView with
 * pull-to-refresh and paged load-more. getCartList requests a page, and setData merges it into
 * `list`, the ArrayList backing `adapter`. Selection, quantity and delete changes are posted to
 * the server, and local flags change only after a reply with status 1. After each change the
 * selected goods are summed again into `sumprice`. initView must run first, because every other
 * method uses the lateinit `adapter` and the synthetic views.
 */
package com.zaltetia.yx.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.MainActivity
import com.zaltetia.yx.ui.activity.shop.ConfirmOrderActivity
import com.zaltetia.yx.ui.activity.shop.Goods
import com.zaltetia.yx.ui.activity.shop.ShopListBean
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.eventBus.Event
import kotlinx.android.synthetic.main.fragment_shop.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class ShopFragment : BaseFragment() {

    /**
     * Supplies the lng and lat values that saveCartNumber sends.
     */
    var app2: App? = null
    /**
     * Its updata is called by setData when the cart turns out empty.
     */
    var act2: MainActivity? = null

    /**
     * Scratch flag used only inside qx, reset for each shop it checks.
     */
    var num2 = 0
    /**
     * 1 while the select-all icon shows the checked image, 0 otherwise; set by the select-all
     * clicks and recomputed by qx.
     */
    var isAll = 0
    /**
     * The same ArrayList object is handed to the adapter, so clearing or filling it in setData
     * changes what the adapter holds.
     */
    private var list = ArrayList<ShopListBean>()
    lateinit var adapter: BaseQuickAdapter<ShopListBean, BaseViewHolder>

    override fun initView() {

        act2 = activity as MainActivity
        app2 = activity?.applicationContext as App
        app2?.startLocation()

        adapter = ShopItemAdapter(this, R.layout.fragment_shop_item, list)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter
        // Binding here lets setData later call setEmptyView with a layout id, which inflates
        // against the bound RecyclerView.
        adapter.bindToRecyclerView(recyclerView)

        //刷新
        refreshLayout.setOnRefreshListener {
            // Resetting the page to 1 makes setData clear the list and re-enable load-more instead
            // of appending.
            setP(1)
            getCartList(getP())
        }
        //加载
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded shops is taken to mean there is no next page, so no request is
            // sent; for example, 7 shops turns load-more off at once.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p += 1
                getCartList(getP())
            }
            // Closes the load-more indicator after 2000 ms even when no request was made; setData
            // also closes it when a page arrives.
            refreshLayout.finishLoadMore(2000)
        }

        // The icon and the label run the same toggle. The icon image changes at once, while the
        // item flags and total change only when the server accepts.
        iv_qx.onClick {
            if (isAll == 0) {
                isAll = 1
                cartSelectedQX()
                iv_qx.setImageResource(R.mipmap.icon_select)
            } else {
                isAll = 0
                cartSelectedQBX()
                iv_qx.setImageResource(R.mipmap.icon_select1)
            }
        }
        tv_qx.onClick {
            if (isAll == 0) {
                isAll = 1
                cartSelectedQX()
                iv_qx.setImageResource(R.mipmap.icon_select)
            } else {
                isAll = 0
                cartSelectedQBX()
                iv_qx.setImageResource(R.mipmap.icon_select1)
            }
        }
        /**
         * 购物车结算
         */
        tv_js.onClick {
            cartConfirm()
        }
        /**
         * 购物车右侧点击
         */
        tv_right.onClick {
            // With an empty list the toggle is refused, so the edit mode can never be entered on
            // an empty cart.
            if (list.size == 0) {
                Toast.makeText(requireActivity(), "没有可编辑商品", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The current label text is the only record of the mode: in edit mode the total and
            // checkout are hidden and `cancle` is shown.
            if (tv_right.text == "编辑") {
                tv_right.text = "完成"
                hj.visibility = View.GONE
                sumprice.visibility = View.GONE
                tv_js.visibility = View.GONE
                cancle.visibility = View.VISIBLE
            } else {
                tv_right.text = "编辑"
                hj.visibility = View.VISIBLE
                sumprice.visibility = View.VISIBLE
                tv_js.visibility = View.VISIBLE
                cancle.visibility = View.GONE
            }
        }

        cancle.onClick {
            ShopCancelHandler(this@ShopFragment)
        }
    }


    /**
     * Collects the cart_id of every selected good into one comma-separated string. Each id is
     * prepended, so ids selected in order 5 then 8 give "8,5,". The trailing comma is cut before
     * starting ConfirmOrderActivity with type "1". Nothing starts when no good is selected. Each
     * shop's flag is also set to "" on the way.
     */
    fun cartConfirm() {
        var cart_id = ""
        for (i in 0 until adapter.data.size) {
            adapter.data[i].is_selected = ""
            for (j in 0 until adapter.data[i].goods_list.size) {
                if (adapter.data[i].goods_list[j].is_selected == "1") {
                    cart_id = adapter.data[i].goods_list[j].cart_id + "," + cart_id
                }
            }
        }
        if (cart_id.isBlank()) {
            return
        }
        AnkoInternals.internalStartActivity(requireActivity(), ConfirmOrderActivity::class.java,
                arrayOf("cart_id" to cart_id.substring(0, cart_id.length - 1), "type" to "1"))
    }


    /**
     * Asks the server to set buy_number to one less (type "0") or one more (any other type).
     * Example: buy_number "3" with type "0" sends "2", and on success shows 2 and stores "2" in
     * the item. buy_number and price must parse as numbers, or toInt and toFloat throw.
     */
    fun saveCartNumber(tv_count: TextView, item: Goods, type: String) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)

        //关联id
        params.put("cart_id", item.cart_id)
        //关联id
        params.put("cart_id", item.cart_id)
        //经度
        params.put("lng", app2?.lng)
        //纬度
        params.put("lat", app2?.lat)
        //type 为 "0" 时数量减一，否则加一
        if (type == "0") {
            params.put("buy_number", (item.buy_number.toInt() - 1).toString())
        } else {
            params.put("buy_number", (item.buy_number.toInt() + 1).toString())
        }
        OkGo.post<BaseResponse<String>>("https://api.shop.example/index.php//Api/Cart/saveCartNumber")
                .tag(requireActivity())
                .params(params)
                .execute(object : JsonCallback<BaseResponse<String>>(
                        requireActivity()
                ) {
                    override fun onSuccess(success: BaseResponse<String>?) {
                        // On a status other than 1 the count, the item and the total stay as they
                        // were.
                        if (success?.status == 1) {
                            if (type == "0") {
                                tv_count.text = (item.buy_number.toInt() - 1).toString()
                                item.buy_number = (item.buy_number.toInt() - 1).toString()
                            } else {
                                tv_count.text = (item.buy_number.toInt() + 1).toString()
                                item.buy_number = (item.buy_number.toInt() + 1).toString()
                            }
                            // The total is buy_number × price summed over every good whose
                            // is_selected is "1" in all shops. Example: 2 × 9.5 plus 1 × 3 gives
                            // 22.00.
                            var hj = 0f
                            for (i in 0 until adapter.data.size) {
                                for (j in 0 until adapter.data[i].goods_list.size) {
                                    if (adapter.data[i].goods_list[j].is_selected == "1") {
                                        hj += (adapter.data[i].goods_list[j].buy_number.toInt() * (adapter.data[i].goods_list[j].price.toFloat()))
                                    }
                                }
                            }
                            // Always shows two decimals, prefixed with the yuan sign.
                            sumprice.text = "¥" + "%.2f".format(hj)
                        }
                    }
                })
    }


    /**
     * 加载购物车
     * @param p 页数
     * @return Unit
     */
    fun getCartList(p: Int) {
        // When not logged in, no request is made and the list and the refresh state are left
        // untouched.
        if (LoginUtils.isLogin()) {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("p", p.toString().trim())
            OkGo.post<BaseResponse<List<ShopListBean>>>("https://api.shop.example/index.php//Api/Cart/getCartList")
                    .tag(requireActivity())
                    .params(params)
                    .execute(object : JsonCallback<BaseResponse<List<ShopListBean>>>(
                            requireActivity()
                    ) {
                        // Only a status of 1 with non-null data reaches setData, which reads the
                        // page number back through getP.
                        override fun onSuccess(success: BaseResponse<List<ShopListBean>>?) {
                            if (success?.status == 1) {
                                success?.data?.let {
                                    setData(it)
                                }
                            }
                        }
                    })
        }
    }

    /**
     * 一个商品的选择
     * @param iv ImageView
     * @param item Goods
     * @param is_selected String
     * @return Unit
     */
    fun cartSelected(iv: ImageView, item: Goods, is_selected: String) {
        // Selects ("1") or deselects one good. On success it sets the row icon and the good's flag
        // to match. It then recomputes the total and calls qx, so the shop flags and the
        // select-all icon follow the new state.
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("cart_id", item.cart_id)
        params.put("is_selected", is_selected)
        OkGo.post<BaseResponse<List<Void>>>("https://api.shop.example/index.php//Api/Cart/cartSelected")
                .tag(requireActivity())
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<Void>>>(
                        requireActivity()
                ) {
                    override fun onSuccess(success: BaseResponse<List<Void>>?) {
                        if (success?.status == 1) {
                            if (is_selected == "1") {
                                iv.setImageResource(R.mipmap.icon_select)
                                item.is_selected = "1"
                            } else {
                                iv.setImageResource(R.mipmap.icon_select1)
                                item.is_selected = "0"
                            }
                            var hj = 0f
                            for (i in 0 until adapter.data.size) {
                                for (j in 0 until adapter.data[i].goods_list.size) {
                                    if (adapter.data[i].goods_list[j].is_selected == "1") {
                                        hj += (adapter.data[i].goods_list[j].buy_number.toInt() * (adapter.data[i].goods_list[j].price.toFloat()))
                                    }
                                }
                            }
                            // qx also calls notifyDataSetChanged, so the shop rows are redrawn
                            // with their updated flags.
                            qx()
                            sumprice.text = "¥" + "%.2f".format(hj)
                        }
                    }
                })
    }

    /**
     * Sends every cart_id in the cart with is_selected "1". On success it marks every good
     * selected, puts every good into the total, and redraws the list.
     */
    fun cartSelectedQX() {
        var cart_id = ""
        for (i in 0 until adapter.data.size) {
            adapter.data[i].is_selected = ""
            for (j in 0 until adapter.data[i].goods_list.size) {
                cart_id = adapter.data[i].goods_list[j].cart_id + "," + cart_id
            }
        }
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // An empty id string is sent as is, because cutting the last character of an empty string
        // with substring(0, -1) would throw.
        if(cart_id.isBlank()){
            params.put("cart_id",cart_id)
        }else{
            params.put("cart_id",  cart_id.substring(0, cart_id.length - 1))
        }
        params.put("is_selected", "1")
        OkGo.post<BaseResponse<List<Void>>>("https://api.shop.example/index.php//Api/Cart/cartSelected")
                .tag(requireActivity())
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<Void>>>(
                        requireActivity()
                ) {
                    override fun onSuccess(success: BaseResponse<List<Void>>?) {
                        if (success?.status == 1) {
                            // The total here counts every good, since all of them have just been
                            // selected.
                            var hj = 0f
                            for (i in 0 until adapter.data.size) {
                                adapter.data[i].is_selected = ""
                                for (j in 0 until adapter.data[i].goods_list.size) {
                                    adapter.data[i].goods_list[j].is_selected = "1"
                                    hj += (adapter.data[i].goods_list[j].buy_number.toInt() * (adapter.data[i].goods_list[j].price.toFloat()))
                                }
                            }
                            sumprice.text = "¥" + "%.2f".format(hj)
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    /**
     * The mirror of cartSelectedQX: it sets every shop flag to "0" before the request, and on
     * success clears every good's flag and shows a total of 0.00.
     */
    fun cartSelectedQBX() {
        var cart_id = ""
        for (i in 0 until adapter.data.size) {
            adapter.data[i].is_selected = "0"
            for (j in 0 until adapter.data[i].goods_list.size) {
                cart_id = adapter.data[i].goods_list[j].cart_id + "," + cart_id
            }
        }
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        if(cart_id.isBlank()){
            params.put("cart_id",cart_id)
        }else{
            params.put("cart_id",  cart_id.substring(0, cart_id.length - 1))
        }
        params.put("is_selected", "0")
        OkGo.post<BaseResponse<List<Void>>>("https://api.shop.example/index.php//Api/Cart/cartSelected")
                .tag(requireActivity())
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<Void>>>(
                        requireActivity()
                ) {
                    override fun onSuccess(success: BaseResponse<List<Void>>?) {
                        if (success?.status == 1) {
                            for (i in 0 until adapter.data.size) {
                                adapter.data[i].is_selected = "0"
                                for (j in 0 until adapter.data[i].goods_list.size) {
                                    adapter.data[i].goods_list[j].is_selected = "0"
                                }
                            }
                            sumprice.text = "¥" + "%.2f".format(0f)
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    /**
     * 一个店铺商品的选择
     * @param iv ImageView
     * @param goodDetailImgAdapter BaseQuickAdapter<Goods, BaseViewHolder>
     * @param item ShopListBean
     * @param is_selected String
     * @return Unit
     */
    fun cartSelected2(iv: ImageView, goodDetailImgAdapter: BaseQuickAdapter<Goods, BaseViewHolder>, item: ShopListBean, is_selected: String) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        var cartId = ""
        for (i in 0 until item.goods_list.size) {
            cartId = item.goods_list[i].cart_id + "," + cartId
        }
        // Drops the trailing comma left by the prepend loop, for example "12,7," becomes "12,7".
        params.put("cart_id", cartId.substring(0, cartId.length - 1))
        params.put("is_selected", is_selected)
        OkGo.post<BaseResponse<List<Void>>>("https://api.shop.example/index.php//Api/Cart/cartSelected")
                .tag(requireActivity())
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<Void>>>(
                        requireActivity()
                ) {
                    override fun onSuccess(success: BaseResponse<List<Void>>?) {
                        if (success?.status == 1) {
                            if (is_selected == "1") {
                                iv.setImageResource(R.mipmap.icon_select)
                                // A shop flag of "" marks a selected shop and "0" an unselected
                                // one; setData and qx use the same two values.
                                item.is_selected = ""
                                for (i in 0 until item.goods_list.size) {
                                    item.goods_list[i].is_selected = "1"
                                }
                            } else {
                                iv.setImageResource(R.mipmap.icon_select1)
                                item.is_selected = "0"
                                for (i in 0 until item.goods_list.size) {
                                    item.goods_list[i].is_selected = "0"
                                }
                            }
                            goodDetailImgAdapter.setNewData(item.goods_list)
                            var hj = 0f
                            for (i in 0 until adapter.data.size) {
                                for (j in 0 until adapter.data[i].goods_list.size) {
                                    if (adapter.data[i].goods_list[j].is_selected == "1") {
                                        hj += (adapter.data[i].goods_list[j].buy_number.toInt() * (adapter.data[i].goods_list[j].price.toFloat()))
                                    }
                                }
                            }
                            sumprice.text = "¥" + "%.2f".format(hj)
                        }
                    }
                })
    }

    /**
     * After a successful delete it posts an Event with code 302 and reloads from page 1, so the
     * list is rebuilt from the server rather than edited in place.
     */
    fun delCartGoods(cart_id: String) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("cart_id", cart_id)
        OkGo.post<BaseResponse<List<Void>>>("https://api.shop.example/index.php//Api/Cart/delCartGoods")
                .tag(requireActivity())
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<Void>>>(
                        requireActivity()
                ) {
                    override fun onSuccess(success: BaseResponse<List<Void>>?) {
                        if (success?.status == 1) {
                            EventBus.getDefault().post(Event(302, ""))
                            setP(1)
                            getCartList(getP())
                        }
                    }
                })
    }

    /**
     * 购物车加载数据
     * @param info List<ShopListBean>
     * @return Unit
     */
    fun setData(info: List<ShopListBean>) {
        // Page 1 replaces the list. A later page is appended. An empty later page moves the page
        // counter back one: if page 3 comes back empty, getP returns 2 again and load-more is
        // switched off.
        if (getP() == 1) {
            refreshLayout.finishRefresh()
            list.clear()
            // An empty first page leaves load-more switched off; any other first page switches it
            // back on.
            refreshLayout.setEnableLoadMore(info.isNotEmpty())
        } else {
            refreshLayout.finishLoadMore()
            if (info.isEmpty()) {
                setP(getP() - 1)
                Toast.makeText(requireActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show()
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // An empty cart hides the checkout bar and shows the empty layout. It also tells
        // MainActivity through updata.
        if (list.size ==0) {
            act2?.updata()
            rl_js.visibility = View.GONE
            adapter.setEmptyView(R.layout.gwc_empty_layout)
            // The click handler is attached to tv2 inside the empty layout each time the empty
            // state is shown.
            val textView = adapter.emptyView.findViewById<TextView>(R.id.tv2)
            textView.onClick {
                ShopEmptyHandler(this@ShopFragment)
            }
        }else{
            rl_js.visibility = View.VISIBLE
            var hj = 0f
            // For each shop, sums its selected goods into the total. The shop flag becomes "" when
            // at least one good is selected and "0" when none is.
            for (i in 0 until list.size) {
                var isListSelect = false
                for (j in 0 until list[i].goods_list.size) {
                    if (adapter.data[i].goods_list[j].is_selected == "1") {
                        hj += (list[i].goods_list[j].buy_number.toInt() * (list[i].goods_list[j].price.toFloat()))
                    }
                    if (list[i].goods_list[j].is_selected == "1" && !isListSelect) {
                        isListSelect = true
                    }
                }
                if (isListSelect) {
                    list[i].is_selected = ""
                } else {
                    list[i].is_selected = "0"
                }
            }
           sumprice.text = "¥" + "%.2f".format(hj)
        }
        // setNewData is given the same list instance, and it redraws all rows.
        adapter.setNewData(list)
    }


    /**
     * Recomputes the shop flags and the select-all state from the goods alone. A shop becomes ""
     * only if none of its goods is "0". If any good in the cart is "0", the field isAll becomes 0
     * and the icon is unchecked, otherwise 1 and checked. An empty list therefore leaves the icon
     * checked.
     */
    private fun qx() {
        // This local shadows the field; the field is written through this.isAll below.
        var isAll = 0
        for (i in list) {
            num2 = 0
            for (j in i.goods_list) {
                if (j.is_selected == "0") {
                    num2 = 1
                    isAll = 1
                }
            }
            if (num2 == 0) {
                i.is_selected = ""
            } else {
                i.is_selected = "0"
                num2 = 0
            }
        }
        if (isAll == 1) {
            this.isAll = 0
            iv_qx.setImageResource(R.mipmap.icon_select1)
        } else {
            this.isAll = 1
            iv_qx.setImageResource(R.mipmap.icon_select)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Handled on the main thread; only an Event with code 191913 triggers a reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        if (messageEvent.code == 191913) {
            setP(1)
            getCartList(getP())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop
    }

    /**
     * Returning true is what asks BaseFragment to handle EventBus for this fragment, which onEvent
     * relies on.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * The first load always starts from page 1, so setData clears the list before filling it.
     */
    override fun lazyLoad() {
        setP(1)
        getCartList(getP())
    }

    /**
     * 更新数据
     */
    fun updata(){
        setP(1)
        getCartList(getP())
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
