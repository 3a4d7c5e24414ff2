/*
 * Collects a contact name, phone numbers, a picked location and a detailed address, then posts
 * them as one form to the user-address endpoint. The picked location comes back from
 * LocationMyActivity through onActivityResult under request code 150. It is held in the location_*
 * fields until save. When the intent carries type "1", initView fills the form and those fields
 * from an AddressBean, and the request then also carries its address_id. A reply with status 1
 * shows its info text and closes the screen.
 */
package com.zaltetia.yx.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.LocationMyActivity
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_add_myaddress.*
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

//添加定位地址
class AddAddressActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_add_myaddress
    }

    override fun start() {

    }
    /**
     * Set in initView; its lng and lat are sent next to the picked location_lng and location_lat.
     */
    var app2: App?=null
    /**
     * Stays empty for a new address, so the request leaves out address_id; only the type "1"
     * prefill sets it.
     */
    var address_id = ""
    /**
     * Set by a location pick or by the prefill; while it is blank, saving is refused.
     */
    var location_address = ""
    var location_lng = ""
    var location_lat = ""
    override fun initView() {
        iv_back.onClick {
            hideKeyboard(this@AddAddressActivity)
            finish() }
        app2=applicationContext as App
        app2?.startLocation()
        tv_save.onClick {
            val lxrxm = ed_lxrxm.text.toString()//联系人姓名
            val lxdh = ed_lxdh.text.toString()//联系电话
            val bydh = ed_bydh.text.toString()//备用电话
            val dz = ed_dz.text.toString()//地址


            // Checks run in form order and stop at the first blank field with its own toast. The
            // backup phone is never checked and is sent trimmed even when empty.
            if (lxrxm.isNullOrBlank()) {
                Toast.makeText(this@AddAddressActivity, "请输入联系人姓名", Toast.LENGTH_SHORT).show()
                return@onClick
            } else if (lxdh.isNullOrBlank()) {
                Toast.makeText(this@AddAddressActivity, "请输入联系电话", Toast.LENGTH_SHORT).show()
                return@onClick
            } else if (location_address.isNullOrBlank()) {
                Toast.makeText(this@AddAddressActivity, "请选择定位地址", Toast.LENGTH_SHORT).show()
                return@onClick
            } else if (dz.isNullOrBlank()) {
                Toast.makeText(this@AddAddressActivity, "请输入详细地址", Toast.LENGTH_SHORT).show()
                return@onClick
            } else {

                val params = HttpParams()
                // When LoginUtils.user is null, the safe call makes the token value null.
                params.put("token", LoginUtils.user?.token)
                params.put("consignee", lxrxm.trim())
                params.put("mobile", lxdh.trim())
                params.put("telphone", bydh.trim())
                params.put("location_address", location_address)
                params.put("address", dz.trim())
                params.put("lng", app2?.lng)
                params.put("location_lng", location_lng)
                params.put("location_lat", location_lat)
                // Adds the id only when the screen was opened with a bean, as set in the prefill
                // branch.
                if (!address_id.isNullOrBlank()){
                    params.put("address_id", address_id)
                }
                params.put("lat", app2?.lat)
                OkGo.post<BaseResponse<Void>>("https://api.example/index.php//Api/User/add_user_address").tag(this@AddAddressActivity).params(params)
                        .execute(object : JsonCallback<BaseResponse<Void>>(this@AddAddressActivity,true) {

                            // A null response or any status other than 1 leaves the screen open,
                            // with no message from this callback.
                            override fun onSuccess(response: BaseResponse<Void>?) {
                                if (response != null) {
                                    if (response.status == 1) {
                                        Toast.makeText(this@AddAddressActivity,response.info,Toast.LENGTH_SHORT).show()
                                        finish()
                                    }
                                }
                            }
                        })
            }

        }

        lldz.onClick {
            // Request code 150 must match the check in onActivityResult, or the picked location is
            // never read.
            AnkoInternals.internalStartActivityForResult(this@AddAddressActivity, LocationMyActivity::class.java, 150, emptyArray())
        }
        // The prefill runs only for type "1"; any other value or a missing extra opens an empty
        // form.
        if (intent.getStringExtra("type")=="1") {
            val bean = intent.getSerializableExtra("bean") as AddressBean
            ed_lxrxm.setText(bean.consignee)
            ed_lxdh.setText(bean.mobile)
            ed_bydh.setText(bean.telphone)
            tv_dz.text=bean.location_address
            // The bean's lat and lng go into location_lat and location_lng, so saving without a
            // new pick resends the stored coordinates.
            location_lat=bean.lat
            location_lng=bean.lng
            address_id=bean.address_id
            location_address=bean.location_address
            ed_dz.setText(bean.address)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 150) {
                // A result whose city is missing or blank is ignored, which keeps the earlier
                // location and its coordinates.
                if (!data?.getStringExtra("city").isNullOrBlank()){
                    location_address = data?.getStringExtra("city").toString()
                    location_lng = data?.getStringExtra("lng").toString()
                    location_lat = data?.getStringExtra("lat").toString()
                    tv_dz.text = location_address
                }
            }
        }
    }
    override fun initData() {

    }
}
