/*
 * Collects the second step of a shop-entry application. It takes the first step's fields from the
 * intent, lets the user upload identity and shop photos and up to three business licence images to
 * OSS, optionally picks an address, and posts everything in one request. Each image tap sets
 * type1, opens the picker, and onActivityResult passes the compressed files to updateImage. Its
 * success callback writes each resulting URL into the matching field or into list11. The licence
 * switch decides which agreement checkbox is checked and whether licence images and an address are
 * required and sent.
 */
package com.zaltetia.yx.ui.activity.home

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.IamgeAdapter2
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.RZBean
import com.zaltetia.yx.bean.VideoBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.CgActivity
import com.zaltetia.yx.ui.activity.LocationMyActivity
import com.zaltetia.yx.ui.activity.WEbbActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.Event
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2

import kotlinx.android.synthetic.main.activity_ruzhu2.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.sdk27.coroutines.onClick

class RuZhuActivity2 : BaseActivity() {
    /**
     * Shows list in a three-column grid. Tapping the placeholder item (state 0) opens the picker,
     * and a child click deletes that image.
     */
    lateinit var adapter: IamgeAdapter2
    var app2: App? = null
    private var dialogsc: ProgressDialog? = null
    /**
     * Read only when an upload finishes, so the slot tapped last decides where the uploaded URLs
     * are stored.
     */
    var type1 = 0//0-3 对应各证件/实景照片, 4 为营业执照
    var shop_name: String = ""//店铺名称
    var contacts_name: String = ""//联系人姓名
    var user_mobile: String = ""//联系手机
    var class_id: String = ""//所属行业分类id
    var product_type: String = ""//产品服务类型id
    var shipping_methods: String = "0"//配送方式
    var delivery_distance: String = ""//配送距离
    var business_hour: String = "1"//营业时间
    var business_starttime: String = ""//营业开始时间
    var business_endtime: String = ""//营业结束时间
    var idcard_up: String = ""//身份证正面
    var idcard_down: String = ""//身份证反面照
    var holding_idcard: String = ""//手持身份证正面照
    var shop_real_pic: String = ""//店铺实景照片
    /**
     * Toggled between "0" and "1" by the iv_sfyyzz switch. "1" makes the licence images and the
     * address required and adds them to the request.
     */
    var is_business_license: String = "0"//营业执照
    var business_license: String = ""//营业执照图片
    var address: String = ""//地址信息
    /**
     * Backing list of the adapter: the entries of list11, followed by a VideoBean(0, "") add
     * placeholder while there are fewer than three.
     */
    var list = ArrayList<VideoBean>()
    /**
     * Uploaded licence images, each stored as VideoBean(1, url). Its order matches the first cells
     * of list.
     */
    var list11 = ArrayList<VideoBean>()
    /**
     * Filled together with address from the location picker result, and sent only when the licence
     * switch is on.
     */
    var lng = ""
    var lat = ""

    override fun layoutId(): Int {
        return R.layout.activity_ruzhu2
    }

    override fun initData() {
        // Starts location through the App instance. The progress dialog is built once here and
        // reused by every upload.
        app2 = applicationContext as App
        app2?.startLocation()
        dialogsc = ProgressDialog(this)
        dialogsc?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogsc?.setCanceledOnTouchOutside(false)
        dialogsc?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialogsc?.setMessage("上传中...")
        // Seeds the placeholder so the grid shows an add cell before any licence image exists.
        list.add(VideoBean(0, ""))
        mGridView.layoutManager = GridLayoutManager(this, 3)
        adapter = IamgeAdapter2(list)
        adapter.bindToRecyclerView(mGridView)
        // Only the placeholder opens the picker, in licence mode 4. Uploaded images (state 1)
        // ignore taps.
        adapter.setOnItemClickListener { adapter, view, position ->
            if ((adapter.data[position] as VideoBean).state == 0) {
                type1 = 4
                getImage()
            }
        }
        // The position indexes list11 directly. This works because updata puts list11's items
        // first and the placeholder last.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            OSSOperUtils2.newInstance(this@RuZhuActivity2).del(
                list11[position].image
            )
            list11.removeAt(position)
            // Rebuilds list so the add placeholder comes back once the count drops below three.
            updata()
        }

    }

    override fun initView() {
        tv_xy2.onClick {
            startActivity<WEbbActivity>(
                "ids" to "5",
                "bt" to "入驻/店铺运营协议"
            )
        }
        rrrr.onClick {
            startActivity<WEbbActivity>(
                "ids" to "5",
                "bt" to "入驻/店铺运营协议"
            )
        }
        tv_xy3.onClick {
            startActivity<WEbbActivity>(
                "ids" to "6",
                "bt" to "劳动合同协议"
            )
        }
        iv_back.onClick {
            finish()
        }
        // The !! makes this screen throw if it is started without any one of these extras from the
        // first step.
        shop_name = intent.getStringExtra("shop_name")!!//店铺名称
        contacts_name = intent.getStringExtra("contacts_name")!!//联系人姓名
        user_mobile = intent.getStringExtra("user_mobile")!!//联系手机
        class_id = intent.getStringExtra("class_id")!!//所属行业分类id
        product_type = intent.getStringExtra("product_type")!!//产品服务类型id
        shipping_methods = intent.getStringExtra("shipping_methods")!!//配送方式
        delivery_distance = intent.getStringExtra("delivery_distance")!!//配送距离
        business_hour = intent.getStringExtra("business_hour")!!//营业时间
        business_starttime = intent.getStringExtra("business_starttime")!!//营业开始时间
        business_endtime = intent.getStringExtra("business_endtime")!!//营业结束时间

        // Each photo slot sets its type1 index and then picks exactly one image.
        iv_sfz1.onClick {
            type1 = 0
            getImage2()
        }
        iv_sfz2.onClick {
            type1 = 1
            getImage2()
        }
        iv_sfz12.onClick {
            type1 = 2
            getImage2()
        }
        iv_dpsjzp.onClick {
            type1 = 3
            getImage2()
        }
        // Switching on hides rzhi and shows ll_1, the licence grid and the address row (ll_dz).
        // Switching off reverses this and hides the address row again.
        iv_sfyyzz.onClick {
            if (is_business_license == "1") {
                is_business_license = "0"
                iv_sfyyzz.setImageResource(R.mipmap.switch_on1)
                line33.visibility = View.GONE
                tv233.visibility = View.GONE
                ll1.visibility = View.GONE
                line2.visibility = View.GONE
                ll_dz.visibility = View.GONE
                rzhi.visibility = View.VISIBLE
                ll_1.visibility = View.GONE
            } else {
                is_business_license = "1"
                rzhi.visibility = View.GONE
                ll_1.visibility = View.VISIBLE
                iv_sfyyzz.setImageResource(R.mipmap.switch_in1)
                line33.visibility = View.VISIBLE
                tv233.visibility = View.VISIBLE
                ll1.visibility = View.VISIBLE
                line2.visibility = View.VISIBLE
                ll_dz.visibility = View.VISIBLE
            }

        }
        // Request code 900 matches the branch in onActivityResult that reads city, lng and lat.
        ll_dz.onClick {
            startActivityForResult<LocationMyActivity>(
                900
            )
        }
        // The licence state picks the checkbox: check when the licence is on, check2 when it is
        // off. The first failed check shows a toast and stops the submit.
        next.onClick {
            if (is_business_license == "1") {
                if (!check.isChecked) {
                    Toast.makeText(
                        this@RuZhuActivity2,
                        "请勾选入驻协议",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@onClick
                }

            } else {
                if (!check2.isChecked) {
                    Toast.makeText(
                        this@RuZhuActivity2,
                        "请勾选入驻协议",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@onClick
                }
            }

            // The four photo fields stay blank until updateImage stores their URLs, so these
            // checks require all four uploads to have finished.
            if (idcard_up.isBlank()) {
                Toast.makeText(
                    this@RuZhuActivity2,
                    "请上传身份证正面照", Toast.LENGTH_SHORT
                )
                    .show()
                return@onClick
            }
            if (idcard_down.isBlank()) {
                Toast.makeText(
                    this@RuZhuActivity2,
                    "请上传身份证反面照", Toast.LENGTH_SHORT
                )
                    .show()
                return@onClick
            }
            if (holding_idcard.isBlank()) {
                Toast.makeText(
                    this@RuZhuActivity2,
                    "请上传手持身份证正面照",
                    Toast.LENGTH_SHORT
                ).show()
                return@onClick
            }
            if (shop_real_pic.isBlank()) {
                Toast.makeText(
                    this@RuZhuActivity2,
                    "请上传店铺实景照",
                    Toast.LENGTH_SHORT
                ).show()
                return@onClick
            }


            // The token comes from the logged-in user and may be null if no user is stored.
            val params = HttpParams()
            params.put(
                "token",
                LoginUtils.getUser()?.token
            )
            params.put("shop_name", shop_name)
            params.put("contacts_name", contacts_name)
            params.put("user_mobile", user_mobile)
            params.put("class_id", class_id)
            params.put("product_type", product_type)
            params.put("shipping_methods", shipping_methods)
            params.put("delivery_distance", delivery_distance)
            params.put("business_hour", business_hour)
            params.put("business_starttime", business_starttime)
            params.put("business_endtime", business_endtime)
            params.put("delivery_distance", delivery_distance)
            params.put("idcard_up", idcard_up)
            params.put("idcard_down", idcard_down)
            params.put("holding_idcard", holding_idcard)
            params.put("shop_real_pic", shop_real_pic)
            params.put("is_business_license", is_business_license)
            // business_license is reset first so repeated taps on next do not add to the previous
            // join.
            if (is_business_license == "1") {
                business_license = ""
                if (list11.size <= 0) {
                    Toast.makeText(
                        this@RuZhuActivity2,
                        "请上传营业执照", Toast.LENGTH_SHORT
                    )
                        .show()
                    return@onClick
                }
                // For images a and b this builds "a,b,". The substring below drops the final
                // comma, giving "a,b". The size check above guarantees at least one entry.
                for (bean in list11) {
                    business_license += bean.image + ","
                }

                // The address is required only in licence mode. Without it the request is not
                // sent, even though the licence string was already built.
                if (address.isBlank()) {
                    Toast.makeText(
                        this@RuZhuActivity2,
                        "请选择地址", Toast.LENGTH_SHORT
                    )
                        .show()
                    return@onClick
                }
                params.put(
                    "business_license",
                    business_license.substring(0, business_license.length - 1)
                )
                params.put("address", address)
                params.put("longitude", lng)
                params.put("latitude", lat)
            }
            // The request is tagged with this activity.
            val request =
                OkGo.post<BaseResponse<RZBean>>("https://api.example/index.php//Api/Store/apply_shop")
                    .tag(this@RuZhuActivity2)
                    .params(params)
            request.execute(object : JsonCallback<BaseResponse<RZBean>>(this@RuZhuActivity2) {
                override fun onSuccess(success: BaseResponse<RZBean>?) {
                    if (success != null) {
                        // Only status 1 continues: it opens CgActivity with the returned name and
                        // audit_state, posts Event(9110) on EventBus and closes this screen. Other
                        // statuses leave this screen open in this callback.
                        if (success.status == 1) {
                            startActivity<CgActivity>(
                                "name" to success.data?.name,
                                "audit_state" to success.data?.audit_state
                            )
                            EventBus.getDefault().post(Event(9110))
                            finish()
                        }
                    }
                }
            })
        }
    }

    /**
     * Example: with two uploads the grid shows two images and an add cell. With three uploads it
     * shows only the three images, which caps licence images at three.
     */
    fun updata() {
        list.clear()
        if (list11.size < 3) {
            list.addAll(list11)
            list.add(VideoBean(0, ""))
        } else {
            list.addAll(list11)
        }
        adapter.setNewData(list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                // Builds an object key for each compressed pick. For index 1 and "/x/a.jpg" the
                // key is "uploads/" + millis + "1.jpg", so the index keeps keys in one batch
                // distinct. Uncompressed picks are skipped.
                188 -> {
                    //相册上传
                    dialogsc?.show()
                    val listpath = java.util.ArrayList<String>()
                    val imagepath = java.util.ArrayList<String>()
                    for (i in 0 until selectList.size) {
                        if (selectList[i].isCompressed) {
                            val s =
                                selectList[i].compressPath?.let { it.substring(it.lastIndexOf(".")) }
                            listpath.add(
                                "uploads/${System.currentTimeMillis()}$i$s"
                            )
                            imagepath.add(selectList[i].compressPath)
                        }
                    }
                    updateImage(listpath, imagepath)
                }
                900 -> {
                    // The address, lng and lat are replaced only when a non-blank city comes back.
                    // The chosen address is shown in adress2.
                    if (!data?.getStringExtra("city").isNullOrBlank()) {
                        address = data?.getStringExtra(
                            "city"
                        ).toString()
                        lng = data?.getStringExtra(
                            "lng"
                        ).toString()
                        lat = data?.getStringExtra(
                            "lat"
                        ).toString()
                        adress2.text = address
                    }

                }
            }
        }
    }

    /**
     * Uploads each local path under the key at the same index. The callbacks may arrive off the
     * main thread, so view updates go through runOnUiThread.
     */
    private fun updateImage(
        listpath: ArrayList<String>,
        imagepath: ArrayList<String>
    ) {
        OSSOperUtils2.newInstance(this).putObjectMethod2(
            listpath,
            imagepath,
            object : OssCallBack2 {
                override fun onSuccess() {

                    dialogsc?.dismiss()
                    runOnUiThread {
                        // Each key becomes a public URL. Slots 0–3 keep the last URL and show it
                        // in their image view, while slot 4 appends every URL to list11 and
                        // refreshes the grid.
                        for (item in listpath) {
                            val s =
                                "http://oss-bucket.example/$item"
                            when {
                                type1 == 0 -> {
                                    idcard_up = s
                                    XImage.loadImage(iv_sfz1, s, 1)
                                }
                                type1 == 1 -> {
                                    idcard_down = s
                                    XImage.loadImage(iv_sfz2, s, 1)
                                }
                                type1 == 2 -> {
                                    holding_idcard = s
                                    XImage.loadImage(iv_sfz12, s, 1)
                                }
                                type1 == 3 -> {
                                    shop_real_pic = s
                                    XImage.loadImage(iv_dpsjzp, s, 1)
                                }
                                type1 == 4 -> {
                                    list11.add(VideoBean(1, s))
                                    updata()
                                }
                            }
                        }

                    }
                }

                // On failure the user sees a toast and the spinner is dismissed. No field or list
                // is changed.
                override fun onFailure() {
                    runOnUiThread { Toast.makeText(this@RuZhuActivity2, "上传失败", Toast.LENGTH_SHORT).show() }
                    dialogsc?.dismiss()
                }

            })
    }

    /**
     * Camera and storage permissions are requested together. RxPermissions emits true only when
     * all of them are granted.
     */
    internal var permission: Array<String> = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Requests room for the remaining licence images. Example: with one uploaded, 3 - 1 lets the
     * user pick up to two. The placeholder exists only below three, so at least one is allowed.
     */
    private fun getImage() {
        val permissions = RxPermissions(this)
        permissions.request(*permission).subscribe { b ->
            if (b) {
                hideKeyboard(this)
                XImage.getImage(3 - list11.size, this)
            } else {
                val toast = Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    /**
     * Single-image picker for the four photo slots. type1 must already be set by the caller.
     */
    private fun getImage2() {
        val permissions = RxPermissions(this)
        permissions.request(*permission).subscribe { b ->
            if (b) {
                hideKeyboard(this)
                XImage.getImage(1, this)
            } else {
                val toast = Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    /**
     * Required override with nothing to do on this screen.
     */
    override fun start() {

    }
}
