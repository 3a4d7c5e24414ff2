/*
 * Shows one after-sales appeal, fetched by its id, and lets the user cancel or delete it. initView
 * reads appeal_id and appeal_type from the launching intent and builds a four-column image grid,
 * then calls order_appeal_detials. That method's callback fills the text views, picks a status
 * label and colour from refund_state, and sets the text of qx. The qx click handler reads that
 * text back to choose between the delete request and the cancel request, so the button label is
 * the state both steps share. Both requests close the screen when the server answers with status
 * 1.
 */
package com.zaltetia.yx.ui.activity.me

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage

import kotlinx.android.synthetic.main.activity_sssh_detail.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ShenSuShouHouDetailActivity : BaseActivity() {
    /**
     * Assigned in initView before order_appeal_detials runs, so the response callback can always
     * call setNewData on it.
     */
    lateinit var adapter: BaseQuickAdapter<String, BaseViewHolder>
    private var list: ArrayList<String> = ArrayList<String>()
    /**
     * Read from the intent in initView and sent as the appeal_id parameter of all three requests.
     */
    var appeal_id = ""
    var appeal_type = ""
    /**
     * Only assigned when a detail response arrives with status 1 and non-null data; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var shenSuDataBean: ShenSuDetailBean
    override fun layoutId(): Int {
        return R.layout.activity_sssh_detail

    }

    override fun initData() {

    }

    override fun initView() {
        iv_back.onClick {
            finish()
        }
        // The button deletes a closed appeal, otherwise it cancels the pending one
        qx.onClick {
            // Compares against the label that order_appeal_detials writes for the closed states;
            // any other text, including the pending label, falls through to the cancel request.
            if (qx.text.toString() == "删除") {
                // Only deletion asks for confirmation; the cancel branch below posts immediately.
                DialogUtils.newInstance().Show(this@ShenSuShouHouDetailActivity, "确定要删除吗?", object : DialogCallBack {
                    override fun onConfirm() {
                        val params = com.lzy.okgo.model.HttpParams()

                        params.put("token", LoginUtils.getUser()?.token)
                        params.put("appeal_id", appeal_id)
                        // Tagging with the activity lets OkGo find this request by tag later.
                        OkGo.post<Any>("https://api.shop.example/index.php/Api/Order/del_order_appeal").tag(this@ShenSuShouHouDetailActivity)
                            .params(params).execute(object : JsonCallback<BaseResponse<List<Void>>>(this@ShenSuShouHouDetailActivity) {
                                override fun onSuccess(success: BaseResponse<List<Void>>?) {
                                    // On any other status, or a null response, nothing is shown
                                    // and the screen stays open.
                                    if (success?.status == 1) {
                                        Toast.makeText(this@ShenSuShouHouDetailActivity, success.info, Toast.LENGTH_SHORT).show()
                                        finish()
                                    }
                                }
                            })
                    }

                })
            } else {
                val params = com.lzy.okgo.model.HttpParams()

                params.put("token", LoginUtils.getUser()?.token)
                params.put("appeal_id", appeal_id)
                OkGo.post<Any>("https://api.shop.example/index.php//Api/Order/cancell_order_appeal").tag(this@ShenSuShouHouDetailActivity)
                    .params(params).execute(object : JsonCallback<BaseResponse<List<Void>>>(this@ShenSuShouHouDetailActivity) {
                        override fun onSuccess(success: BaseResponse<List<Void>>?) {
                            if (success?.status == 1) {
                                Toast.makeText(this@ShenSuShouHouDetailActivity, success.info, Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        }
                    })
            }
        }
        // The !! throws NullPointerException if the extra is missing; it must be set before
        // order_appeal_detials, which sends it.
        appeal_id = intent.getStringExtra("appeal_id")!!
        appeal_type = intent.getStringExtra("appeal_type")!!
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_album, list) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                var image = helper.getView<ImageView>(R.id.item_grid_image)
                XImage.loadImage(image, item, 1)
                // Hidden because this screen only displays the appeal's photos, it never edits
                // them.
                val delete_img = helper.getView<View>(R.id.iv_1) as ImageView
                delete_img.visibility = View.GONE
            }
        }

        // Four columns, so for example six images lay out as one full row of four and a second row
        // of two.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = adapter
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Passes the whole image list plus the tapped index, so tapping the third
                // thumbnail opens the viewer at position 2 with all images available for paging.
                startActivity<LookBigImgActivity>("imgBeen" to adapter.data, "position" to position)
            }
        })

        order_appeal_detials()
    }

    /**
     * Posts the token and appeal_id, then on status 1 with data fills every field and decides what
     * the qx button will do next.
     */
    fun order_appeal_detials() {
        val params = com.lzy.okgo.model.HttpParams()

        params.put("token", LoginUtils.getUser()?.token)
        params.put("appeal_id", appeal_id)
        OkGo.post<Any>("https://api.shop.example/index.php//Api/Order/order_appeal_detials").tag(this@ShenSuShouHouDetailActivity)
            .params(params).execute(object : JsonCallback<BaseResponse<ShenSuDetailBean>>(this@ShenSuShouHouDetailActivity) {
                override fun onSuccess(success: BaseResponse<ShenSuDetailBean>?) {

                    if (success?.status == 1) {
                        if (success.data != null) {
                            shenSuDataBean = success.data!!
                            // Only the exact value "0" picks the first label; any other value,
                            // including an empty string, gets the second.
                            if (appeal_type == "0") {
                                tv_lx.text = "申诉商家"
                            } else {
                                tv_lx.text = "申诉游侠"
                            }
                            name.text = shenSuDataBean.shop_name
                            sn.text = shenSuDataBean.order_sn
                            time.text = shenSuDataBean.add_time
                            yy.text = shenSuDataBean.description
                            // "0" is the only state that offers cancelling; "1", "3" and every
                            // other value offer deletion instead, and each branch makes qx
                            // visible.
                            if (shenSuDataBean.refund_state.equals("0")) {
                                zt.text = "正在审核中"
                                zt.setTextColor(Color.parseColor("#FF6464"))
                                qx.visibility = View.VISIBLE
                                qx.text = "取消申诉"
                            }else if(shenSuDataBean.refund_state == "1"){
                                qx.visibility = View.VISIBLE
                                zt.text = "完成"
                                qx.text = "删除"
                                zt.setTextColor(Color.parseColor("#19C17E"))
                            }else if(shenSuDataBean.refund_state == "3"){
                                qx.visibility = View.VISIBLE
                                zt.text = "撤销申诉"
                                qx.text = "删除"
                                zt.setTextColor(Color.parseColor("#19C17E"))
                            }else{
                                zt.text = "已拒绝"
                                qx.text = "删除"
                                qx.visibility = View.VISIBLE
                                zt.setTextColor(Color.parseColor("#19C17E"))
                            }


                            // A null or empty list hides the photo header and divider and leaves
                            // the adapter's data untouched.
                            if (shenSuDataBean.images != null && shenSuDataBean.images!!.size > 0) {
                                tp.visibility = View.VISIBLE
                                line2.visibility = View.VISIBLE
                                // The field is replaced by the response's list and handed to the
                                // adapter, so the grid and the field share one list.
                                list = shenSuDataBean.images as ArrayList<String>
                                adapter.setNewData(list)
                            } else {
                                tp.visibility = View.GONE
                                line2.visibility = View.GONE
                            }


                        }

                    }
                }
            })
    }

    /**
     * Nothing runs here; the only detail request is issued from initView.
     */
    override fun start() {
    }
}
