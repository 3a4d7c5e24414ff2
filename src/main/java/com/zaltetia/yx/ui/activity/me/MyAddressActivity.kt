/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list and lets them add, edit or
 * delete one. initView builds the adapter over the shared list, wires the back button, the row
 * edit and delete buttons and a footer add link, then starts the first load. user_address_list
 * posts the login token and passes the result to setData, which fills list and switches between
 * the footer link and an empty view. A delete posts the chosen address_id and then reloads, and
 * onRestart also reloads, so changes made in AddAddressActivity show on return.
 */
package com.zaltetia.yx.ui.activity.me

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyAddressActivity:BaseActivity(){
    override fun start() {

    }

    lateinit var adapter: BaseQuickAdapter<AddressBean, BaseViewHolder>

    /**
     * Set in getView1 and shown or hidden by setData, so the footer must be built before data
     * arrives, which initView does before its first load.
     */
    var tv_jxadd: TextView? = null

    /**
     * Builds the footer whose link opens AddAddressActivity in add mode, with type "0" and an
     * empty address_id.
     */
    private fun getView1(): View {
        val view = View.inflate(this, R.layout.foot, null)
        tv_jxadd = view.find<TextView>(R.id.tv_jxadd)
        tv_jxadd?.onClick {
            startActivity<AddAddressActivity>("type" to "0", "address_id" to "")
        }
        return view
    }

    /**
     * Backing data for the adapter, handed to it at construction and again in setNewData, and
     * indexed by del_user_address with row positions.
     */
    private var list = ArrayList<AddressBean>()
    override fun initData() {

    }

    override fun initView() {
        val view = findViewById<ImageView>(R.id.iv_back)
        view.onClick {
            finish()
        }
        adapter = object : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.activity_myaddress_item, list) {
            override fun convert(helper: BaseViewHolder, item: AddressBean) {
                helper.setText(R.id.tv_name, item.consignee)
                var str = item.mobile
                var str1 = item.telphone
                // Mask the middle digits of 11-digit phone numbers
                if (str.length == 11) {
                    // For example "13812345678" becomes "138*****5678"; numbers of any other
                    // length are shown unmasked.
                    str = str.substring(0, 3) + "*****" + str.substring(str.length - 4, str.length)
                }
                if (str1.length == 11) {
                    str1 = str1.substring(0, 3) + "*****" + str1.substring(str1?.length!! - 4, str1?.length!!)
                }
                // With a blank landline only the mobile shows; otherwise the text is
                // "mobile/landline".
                if (str1.isBlank()) {
                    helper.setText(R.id.tel, str)
                } else {
                    helper.setText(R.id.tel, str + "/" + str1)
                }
                // Registers the edit and delete buttons as child views so the child-click listener
                // below receives their taps.
                helper.setText(R.id.content, item.location_address + item.address)
                        ?.addOnClickListener(R.id.iv_edit)?.addOnClickListener(R.id.tvDel)
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val bean = adapter.data[i] as AddressBean
            when (view.id) {
                R.id.iv_edit -> {
                    // Edit mode passes the whole bean together with type "1".
                    startActivity<AddAddressActivity>("bean" to bean, "type" to "1")
                }
                R.id.tvDel -> {
                    // The delete request is sent only after the user confirms the dialog; i is the
                    // row's data position.
                    DialogUtils.newInstance().Show(this@MyAddressActivity, "确定要删除吗?", object : DialogCallBack {
                        override fun onConfirm() {
                            del_user_address(i)
                        }
                    })
                }
            }
        }

        adapter.setOnItemClickListener { _, _, _ ->
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.addFooterView(getView1())
        recyclerView.adapter = adapter
        adapter.bindToRecyclerView(recyclerView)

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)

        // A pull-down reloads the whole list, and the call below it does the first load.
        refreshLayout.setOnRefreshListener {
            user_address_list()
        }
        user_address_list()
    }


    override fun layoutId(): Int {
        return R.layout.activity_myaddress
    }

    fun del_user_address(pos: Int){
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // pos indexes list directly, which lines up with adapter rows because the footer is not
        // part of the data.
        params.put("address_id", list[pos].address_id)

        OkGo.post<BaseResponse<List<Void>>>("https://api.example/index.php//Api/User/del_user_address").tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<Void>>>(this) {
                    override fun onSuccess(success: BaseResponse<List<Void>>?) {
                        if (success != null && success.status == 1) {
                            // On status 1 the list is fetched again rather than the row being
                            // removed locally; any other status leaves the list unchanged.
                            user_address_list()
                        }
                    }
                })
    }

    /**
     * Reloads when the user comes back from the add or edit screen.
     */
    override fun onRestart() {
        super.onRestart()
        user_address_list()
    }

    fun user_address_list(){
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)

        OkGo.post<BaseResponse<List<AddressBean>>>("https://api.example/index.php//Api/User/user_address_list").tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<AddressBean>>>(this) {
                    override fun onSuccess(success: BaseResponse<List<AddressBean>>?) {
                        if (success != null && success.status == 1 && success.data != null) {
                            list.clear()
                            setData(success.data!!)
                        } else {
                            // Stops the refresh spinner when the response is null, lacks data or
                            // has a status other than 1, because setData is not reached in those
                            // cases.
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        }
                    }
                })
    }

    fun setData(info: List<AddressBean>) {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // When p is not 1, the load-more indicator finishes, and an empty result decrements p,
        // shows a toast and disables loading more. When p is 1, the refresh indicator finishes and
        // list is emptied first.
        if (p != 1) {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show()
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            refreshLayout.finishRefresh()
            list.clear()
        }
        list.addAll(info)
        // A non-empty list shows the footer add link. An empty one hides it and shows the empty
        // layout, whose own add button opens AddAddressActivity with no extras.
        if(list.size!=0){
            tv_jxadd?.visibility = View.VISIBLE
        } else{
            tv_jxadd?.visibility = View.GONE
            adapter.setEmptyView(R.layout.address_empty_layout)
            val tv_add = adapter.emptyView.findViewById<TextView>(R.id.tv_add)
            tv_add.onClick {
                startActivity<AddAddressActivity>()
            }
        }

        // Hands the same list instance to the adapter so it redraws from it.
        adapter.setNewData(list)
    }
}
