/*
 * Shows the signed-in user's saved addresses in a refreshable list and lets the user pick, edit or
 * add one. initView builds the adapter over the shared list, wires clicks and pull-to-refresh, and
 * starts the first user_address_list request. Its response goes to setData, which refills list and
 * switches between the empty layout and the footer's add link. Tapping a row returns that address
 * to the caller, and onRestart reloads the list so edits made in AddAddressActivity appear on
 * return.
 */
package com.zaltetia.yx.ui.activity.me

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_myaddress.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyAddressActivity2 : BaseActivity() {
    /**
     * Assigned in initView; del_user_address and setData both use it, so they must not run before
     * initView.
     */
    lateinit var adapter: BaseQuickAdapter<AddressBean, BaseViewHolder>
    /**
     * The adapter's backing data. It is changed in place here and then handed back through
     * setNewData or notifyDataSetChanged.
     */
    private var list = arrayListOf<AddressBean>()
    override fun layoutId(): Int {
        return R.layout.activity_myaddress
    }

    /**
     * Set by getView1 when the footer is inflated; setData hides it while the list is empty,
     * because the empty layout has its own add button.
     */
    var tv_jxadd: TextView? = null
    override fun start() {
    }

    override fun initView() {
        iv_back.onClick { finish() }
        adapter = object : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.activity_myaddress_item, list) {
            override fun convert(helper: BaseViewHolder, item: AddressBean) {
                helper.setText(R.id.name, item.consignee)
                var mobile = item.mobile
                val telphone = item.telphone
                // Mask the middle digits of 11-digit phone numbers
                if (mobile.length == 11) {
                    // An 11-character number keeps its first three and last four characters, so
                    // 12345678901 shows as 123*****8901; any other length is shown unmasked.
                    mobile = mobile.substring(0, 3) + "*****" + mobile.substring(7, mobile.length)
                }
                var tel = telphone
                if (telphone.length == 11) {
                    tel = telphone.substring(0, 3) + "*****" + telphone.substring(7, telphone.length)
                }
                // With no telephone only the mobile is shown; otherwise the cell reads
                // mobile/telephone, each masked as above.
                if (telphone.isNullOrBlank()) {
                    helper.setText(R.id.tel, mobile);
                } else {
                    helper.setText(R.id.tel, mobile + "/"+tel);
                }
                val view = helper.getView<ImageView>(R.id.iv_del)
                // The delete icon is hidden on every row, so rows offer only the edit action.
                view.visibility=View.GONE
                helper.setText(R.id.content, item.location_address + item.address)
                    .addOnClickListener(R.id.iv_edit)
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, i ->
            var bean = adapter.data[i] as AddressBean
            when (view.id) {
                R.id.iv_del -> {
                    DialogUtils.newInstance().Show(this, "确定要删除吗?", object : DialogCallBack {
                        override fun onConfirm() {
                            del_user_address(i)
                        }

                    })
                }
                // type "1" together with the row's bean opens the editor on an existing address;
                // the footer link passes type "0" and no bean.
                R.id.iv_edit -> startActivity<AddAddressActivity>("bean" to bean, "type" to "1")
            }
        }
        adapter.setOnItemClickListener { adapter, view, i ->
            var bean = this.adapter.data[i] as AddressBean
            val intent1 = intent
            // The chosen address is put on this activity's own launching intent and returned with
            // result code 100, then the screen closes.
            intent1.putExtra("bean", bean as Serializable?)
            setResult(100, intent1)
            finish()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The footer must exist before the first setData call, which toggles tv_jxadd inside it.
        adapter.addFooterView(getView1())
        adapter.bindToRecyclerView(recyclerView)
        refreshLayout.setOnRefreshListener {
            user_address_list()
        }
        user_address_list()
    }

    override fun initData() {

    }

    fun del_user_address(pos: Int) {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // The address id is read before the request is sent, so pos must still point at the same
        // row when this is called.
        params.put("address_id", list[pos].address_id)
        OkGo.post<BaseResponse<List<Void>>>("https://app.shop.example/index.php//Api/User/del_user_address").tag(this).params(params)
            .execute(object : JsonCallback<BaseResponse<List<Void>>>(this) {
                override fun onSuccess(response: BaseResponse<List<Void>>?) {
                    if (response != null && response.status == 1) {
                        // The row is removed locally only after the server reports status 1; on
                        // any other status the list stays as it is.
                        list.removeAt(pos)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads when the user comes back, for example after AddAddressActivity, so the list
        // shows the latest server data.
        user_address_list()
    }

    fun user_address_list() {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        OkGo.post<BaseResponse<List<AddressBean>>>("https://app.shop.example/index.php//Api/User/user_address_list").tag(this).params(params)
            .execute(object : JsonCallback<BaseResponse<List<AddressBean>>>(this) {
                override fun onSuccess(response: BaseResponse<List<AddressBean>>?) {
                    if (response != null && response.status == 1 && response.data != null) {
                        list.clear()
                        setData(response.data!!)
                    } else {
                        // On a failed or empty reply the refresh indicator is stopped and the
                        // current rows are kept.
                        refreshLayout.finishRefresh()
                    }
                }
            })
    }

    fun setData(info: List<AddressBean>) {
        // When p is 1, the list is replaced and the pull-to-refresh is finished. Otherwise the new
        // rows are appended, and an empty batch lowers p again, shows a toast and turns off
        // load-more.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.isEmpty()) {
                p = p - 1
                val toast = Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT)
                toast.show()
                refreshLayout.setEnableLoadMore(false)

            }
        }
        list.addAll(info)
        if (list.size == 0) {
            tv_jxadd?.visibility = View.GONE
            // The empty layout's own add button opens AddAddressActivity with no extras.
            adapter.setEmptyView(R.layout.address_empty_layout)
            val view = adapter.getEmptyView().findViewById<TextView>(R.id.tv_add)
            view.onClick { startActivity<AddAddressActivity>() }
        } else {
            tv_jxadd?.visibility = View.VISIBLE
        }
        adapter.setNewData(list)
    }

    private fun getView1(): View {
        val view = View.inflate(this, R.layout.foot, null)
        tv_jxadd = view.findViewById(R.id.tv_jxadd)
        tv_jxadd?.onClick {
            startActivity<AddAddressActivity>("type" to "0")
        }
        return view;
    }

}
