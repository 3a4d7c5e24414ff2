/*
 * Collects a rider rating and a shop rating, each with text, plus up to nine uploaded photos for
 * one order, and posts them as an order comment. initView reads the order details from intent
 * extras and wires the submit button. initData sets up the photo grid, the two rating bars and the
 * upload spinner. Picked images come back through onActivityResult and are uploaded by
 * OSSOperUtils2, and their URLs go into list11, which updata copies into the adapter's list. After
 * a successful post, one of two dialogs closes the screen and may open ShareActivity or
 * PayDsActivity3.
 */
package com.zaltetia.yx.ui.activity.me

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.IamgeAdapter1
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.VideoBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.PayDsActivity3
import com.zaltetia.yx.ui.activity.ShareActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2
import com.zaltetia.yx.widget.MyRatingBar

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_toassess.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ToAssessActivity : BaseActivity() {
    /**
     * Spinner shown while picked photos upload; it is built in initData, so it is null before that
     * runs.
     */
    internal var dialogsc: ProgressDialog? = null
    lateinit var adapter: IamgeAdapter1
    internal var images: List<LocalMedia>? = null
    /**
     * Both ranks stay 0 until the matching rating bar is touched, so an untouched bar submits 0.
     */
    var rider_rank: Int = 0//	骑手星级
    var shop_rank: Int = 0//商家星级
    var order_id = ""//	订单ID
    var rider_header_pic = ""//	骑手头像
    var rider_name = ""//	骑手姓名
    var rider_delivery_time = ""//	送达时间
    var shop_name = ""//	商家名称
    var shop_header_pic = ""
    /**
     * "0" shows the rider row, sends the rider fields and picks showDialogsgl after submit; any
     * other value hides and skips them.
     */
    var is_distribution = ""
    var goods_img = ""
    /**
     * Backing list of the grid adapter: list11 followed by one placeholder VideoBean with state 0
     * while fewer than nine photos exist.
     */
    var list = ArrayList<VideoBean>()
    /**
     * Uploaded photos only, each with state 1 and its full public URL.
     */
    var list11 = ArrayList<VideoBean>()
    /**
     * All three are requested together before the image picker opens.
     */
    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    var rider_content = ""
    var shop_content = ""

    override fun layoutId(): Int {
        return R.layout.activity_toassess
    }

    override fun initView() {
        iv_back.onClick {
            hideKeyboard(this@ToAssessActivity)
            finish()
        }
        // Every extra is force-unwrapped, so a launch missing any of them throws before the screen
        // is filled.
        order_id = intent.getStringExtra("order_id")!!
        is_distribution = intent.getStringExtra("is_distribution")!!
        if (is_distribution == "0") {
            line.visibility = View.VISIBLE
        } else {
            line.visibility = View.GONE
        }
        rider_header_pic = intent.getStringExtra("rider_header_pic")!!
        rider_name = intent.getStringExtra("rider_name")!!
        rider_delivery_time = intent.getStringExtra("rider_delivery_time")!!
        shop_name = intent.getStringExtra("shop_name")!!
        shop_header_pic = intent.getStringExtra("shop_header_pic")!!
        XImage.headImage(iv_headyx, rider_header_pic, 1)
        XImage.headImage(iv_headsj, shop_header_pic, 1)
        tv_nameyx.text = rider_name
        tv_namesj.text = shop_name
        tv_time.text = "${rider_delivery_time}送达"
        tv_tj.onClick {
            rider_content = ed_pjyx.text.toString()
            shop_content = pj22.text.toString()
            // Reset on each tap so a second submit does not append the URLs again.
            goods_img = ""
            if (list11.size > 0) {
                for (imgg in list11) {
                    goods_img += imgg.image + ","
                }
            }
            var params = HttpParams()
            var user = LoginUtils.getUser()
            params.put("token", user?.token)
            params.put("order_id", order_id)
            // Rider rank and text are sent only when the rider row is shown.
            if (is_distribution == "0") {
                params.put("rider_rank", rider_rank)
                params.put("rider_content", rider_content)
            }
            params.put("shop_rank", shop_rank)
            params.put("shop_content", shop_content)
            if (list11.size > 0) {
                // Drops the trailing comma, e.g. photos a and b build "a,b," and send "a,b";
                // guarded because an empty string would make the end index -1.
                var ss = goods_img.substring(0, goods_img.length - 1)
                params.put("shop_comment_img", ss)
            }
            OkGo.post<BaseResponse<Void>>("https://app.shop.example/index.php//Api/Order/setOrderComment")
                    .tag(this@ToAssessActivity)
                    .params(params)
                    .execute(object : JsonCallback<BaseResponse<Void>>(this@ToAssessActivity) {

                        override fun onSuccess(response: BaseResponse<Void>?) {
                            // Status 1 counts as success; anything else only shows a failure toast
                            // and keeps the screen open.
                            if (response!!.status == 1) {
                                Toast.makeText(this@ToAssessActivity, "提交成功！", Toast.LENGTH_SHORT).show()
                                hideKeyboard(this@ToAssessActivity)
                                if (is_distribution == "0") {
                                    showDialogsgl()
                                } else {
                                    showDialogsgl2()
                                }
                            } else {
                                Toast.makeText(this@ToAssessActivity, "提交失败！", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
        }
    }

    /**
     * Post-submit dialog for rider orders: back or cancel and the root tap just finish, share also
     * opens ShareActivity, and tv_dimss opens PayDsActivity3 with the order id under "ids".
     */
    fun showDialogsgl() {
        val viewsgl = LayoutInflater.from(this).inflate(R.layout.dialog_viewsgl33, null)
        val tv_share = viewsgl.findViewById<TextView>(R.id.tv_share)
        val tv_dimss = viewsgl.findViewById<TextView>(R.id.tv_dimss)
        val all = viewsgl.findViewById<ConstraintLayout>(R.id.all)
        var alertDialog11 = android.app.AlertDialog.Builder(this).create()
        // Transparent window background so only the inflated layout's own drawing is visible.
        alertDialog11.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog11.setView(viewsgl)
        alertDialog11.setOnCancelListener {
            finish()
        }
        tv_share.onClick {
            alertDialog11.dismiss()
            finish()
            startActivity<ShareActivity>()
        }
        all.onClick {
            alertDialog11.dismiss()
            finish()
        }
        tv_dimss.onClick {
            alertDialog11.dismiss()
            finish()
            startActivity<PayDsActivity3>("ids" to order_id)

        }
        alertDialog11.show()
    }

    /**
     * Post-submit dialog for other orders, with its own layout: tv_share only finishes, and
     * tv_dimss finishes and opens ShareActivity.
     */
    fun showDialogsgl2() {
        val viewsgl = LayoutInflater.from(this).inflate(R.layout.dialog_viewsgl332, null)
        val tv_share = viewsgl.findViewById<TextView>(R.id.tv_share)
        val tv_dimss = viewsgl.findViewById<TextView>(R.id.tv_dimss)
        val all = viewsgl.findViewById<ConstraintLayout>(R.id.all)
        var alertDialog11 = android.app.AlertDialog.Builder(this).create()
        alertDialog11.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog11.setView(viewsgl)
        alertDialog11.setOnCancelListener {
            finish()
        }
        tv_share.onClick {
            alertDialog11.dismiss()
            finish()
        }
        all.onClick {
            alertDialog11.dismiss()
            finish()
        }
        tv_dimss.onClick {
            alertDialog11.dismiss()
            finish()
            startActivity<ShareActivity>()
        }
        alertDialog11.show()
    }

    override fun initData() {
        // Seeds the grid with the add tile so an empty grid still offers the picker.
        list.add(VideoBean(0, ""))
        rv.layoutManager = GridLayoutManager(this, 3)
        adapter = IamgeAdapter1(list)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as VideoBean
            // Only the placeholder (state 0) opens the picker; taps on uploaded photos do nothing.
            if (item.state == 0) {
                getImage()

            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            OSSOperUtils2.newInstance(this!!).del(list11[position].image)
            list11.removeAt(position)
            updata()
        }

        // Each bar updates its score label and the rank sent on submit.
        rating.setOnTouchCheckListener(object : MyRatingBar.TouchCheckListener {
            override fun touch(score: Int) {
                pf1.text = "(${score}分)"
                rider_rank = score
            }

        })
        rating2.setOnTouchCheckListener(object : MyRatingBar.TouchCheckListener {
            override fun touch(score: Int) {
                pf2.text = "(${score}分)"
                shop_rank = score
            }

        })
        dialogsc = ProgressDialog(this)
        dialogsc?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Outside touches do not close the spinner; it is dismissed only by the upload callbacks.
        dialogsc?.setCanceledOnTouchOutside(false)
        dialogsc?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialogsc?.setMessage("上传中...")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                // Results under any other request code are ignored.
                188 -> {
                    dialogsc?.show()

                    val listpath2 = ArrayList<String>()
                    val imagepath2 = ArrayList<String>()
                    for (i in selectList.indices) {
                        // Only compressed picks are uploaded; uncompressed ones are skipped
                        // without notice, and the spinner still shows even if none remain.
                        if (selectList[i].isCompressed) {
                            val iamg = selectList[i].compressPath
                            val endName = iamg?.substring(iamg.lastIndexOf("."))
                            // Key is "uploads/" + millis + index + extension, e.g. millis 1000, i
                            // 2 and ".jpg" give "uploads/10002.jpg"; the index keeps keys from one
                            // batch distinct.
                            listpath2.add("uploads/" + System.currentTimeMillis() + i + endName)
                            imagepath2.add(iamg)
                        }
                    }
                    updateImage(listpath2, imagepath2)
                }
            }
        }
    }

    /**
     * listpath and imagepath are parallel: the local file at imagepath[i] is uploaded under the
     * key listpath[i].
     */
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {
        OSSOperUtils2.newInstance(this!!)
                .putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
                    override fun onSuccess() {
                        dialogsc?.dismiss()
                        // The list and adapter changes run on the UI thread because the callback
                        // may arrive elsewhere.
                        runOnUiThread {
                            for (path in listpath) {
                                // Public URL is the bucket base followed by the same key used for
                                // the upload.
                                val resultUrl = "http://media-bucket.example/" + path
                                list11.add(VideoBean(1, resultUrl))
                                updata()
                            }
                        }

                    }

                    override fun onFailure() {
                        runOnUiThread {
                            Toast.makeText(this@ToAssessActivity, "上传失败", Toast.LENGTH_SHORT).show()
                        }
                        dialogsc?.dismiss()

                    }
                })
    }

    internal fun updata() {
        list!!.clear()
        // Rebuilds the grid from list11, e.g. 8 photos give 9 tiles including the add tile, while
        // 9 photos give 9 tiles and no add tile.
        if (list11.size < 9) {

            list.addAll(list11)
            list.add(VideoBean(0, ""))
        } else {
            list.addAll(list11)
        }
        // Passes the same list instance back to the adapter after refilling it.
        adapter.setNewData(list)
    }

    private fun getImage() {
        val permissions = RxPermissions(this!!)
        // RxPermissions emits a single true only when all three permissions are granted.
        permissions.request(*permission).subscribe(Consumer<Boolean> { aBoolean ->
            if (aBoolean!!) {
                hideKeyboard(this)
                // Picker limit is what remains of nine, e.g. 3 uploaded photos allow 6 more.
                XImage.getImage(9 - list11.size, this)
            } else {
                Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
