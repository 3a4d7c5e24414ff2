/*
 * Rider application screen that collects a contact name, phone, an occupation picked from a
 * server-supplied list, a province/city/district from a wheel picker, a street address and one
 * uploaded identity photo, then submits them through the presenter. The presenter reports back
 * through two callbacks: setData2 fills the occupation list, and setData routes the user by audit
 * state after submission. The photo path runs from getImage through the permission request and
 * picker to onActivityResult, then to updateImage, which uploads the file and stores its URL in
 * apply_photo. The callbacks fill the fields apply_photo, province2, city2, district2 and list,
 * and the commit handler reads them.
 */
package com.zaltetia.yx.ui.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.WorkAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.WorkBean
import com.zaltetia.yx.bean.WorkBean2
import com.zaltetia.yx.bean.YXShBean
import com.zaltetia.yx.mvp.contract.ApplyContract
import com.zaltetia.yx.mvp.presenter.ApplyPresenter
import com.zaltetia.yx.ui.activity.home.RuZhuActivity2Check
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_apply.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class ApplyActivity : BaseActivity(), ApplyContract.View {
    private val mPresenter: ApplyPresenter by lazy { ApplyPresenter(this) }

    /**
     * Attaches the view as soon as the activity object is built, so the presenter is bound before
     * any lifecycle hook calls it; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Assigned in initData; setData2 and the item-click handler both go through it.
     */
    lateinit var adapter: WorkAdapter
    private var dialogsc: ProgressDialog? = null
    /**
     * Backing data for the occupation RecyclerView, where state 1 marks the selected item and
     * state 0 the rest.
     */
    var list = ArrayList<WorkBean>()
    /**
     * Empty until an upload succeeds, and the commit handler refuses to submit while it is blank.
     */
    var apply_photo = ""
    var province2 = ""
    var city2 = ""
    var district2 = ""
    var path = ""
    internal var permission = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)


    /**
     * Called after the application is submitted: audit_state 0 opens ExamineActivity, any other
     * value opens RuZhuActivity2Check, and this screen finishes in both cases.
     */
    override fun setData(info: YXShBean) {
        //获取审核状态
        if (info.audit_state == 0) {
            startActivity<ExamineActivity>()
        } else {
            startActivity<RuZhuActivity2Check>()
        }
        finish()
    }

    /**
     * Appends every occupation name as an unselected WorkBean; it adds to the existing list rather
     * than replacing it.
     */
    override fun setData2(info: WorkBean2) {
        for (s in info.work_list) {
            list.add(WorkBean(0, s))
        }
        adapter.setNewData(list)
        age.text = info.age
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "申请游侠"
    }

    private fun getTime2(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    override fun initData() {
        ssmm.onClick {
            //显示帮助信息
            DialogGetData(this@ApplyActivity).get_help_info("7")
        }

        //获取骑手职业和骑手年龄
        val params = HttpParams()
        // With no logged-in user the token is null.
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData2("/Api/Rider/get_rider_work",params)
        // An empty click handler makes the overlay consume taps, so they do not reach the form
        // underneath.
        dialog.onClick { }
        //取消
        cancle.onClick {
            dialog.visibility = View.GONE
        }
        //确定职业
        qd.onClick {
            // The dialog closes only if at least one occupation has state 1; otherwise the user
            // gets a toast and the dialog stays open.
            var b = false
            for (bean in list) {
                if (bean.state == 1) {
                    b = true
                }
            }
            if (b) {
                dialog.visibility = View.GONE
            } else {
                Toast.makeText(this@ApplyActivity, "请选择身份职务", Toast.LENGTH_SHORT).show()
            }
        }
        //选择职业
        zhiw.onClick {
            dialog.visibility = View.VISIBLE
        }

        // Built once and reused: shown when picker results arrive, dismissed by either upload
        // callback.
        dialogsc = ProgressDialog(this@ApplyActivity)
        dialogsc?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogsc?.setCanceledOnTouchOutside(false)
        dialogsc?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialogsc?.setMessage("上传中...")

        //添加图片
        add.onClick {
            getImage()
        }

        rv.layoutManager = LinearLayoutManager(this)
        adapter = WorkAdapter(list)
        adapter.bindToRecyclerView(rv)
        // Single selection. Tapping an unselected row clears every row, then selects it and copies
        // its text into zhiw2. Tapping the selected row clears it and blanks zhiw2. Example: if
        // row 1 is selected and row 2 is tapped, the states become 0,0,1.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getData()[position] as WorkBean
            if (bean.state == 0) {
                for (bean in list) {
                    bean.state = 0
                }
                list[position].state = 1
                zhiw2.text = list[position].desc
            } else {
                list[position].state = 0
                zhiw2.text = ""
            }
            adapter.notifyDataSetChanged()
        }
        //申请
        commit.onClick {

            //姓名
            val name = name.text.toString()
            //电话
            val phone = phone.text.toString()
            //职业
            val work = zhiw2.text.toString()
            //详细地址
            val address = dz2.text.toString()
            // Checks run in this order, and the first blank field shows its toast and stops
            // submission. The occupation is read from zhiw2, so it counts as filled only after a
            // row is selected.
            if (name.isBlank()) {
                Toast.makeText(this@ApplyActivity, "输入联系人姓名", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (phone.isBlank()) {
                Toast.makeText(this@ApplyActivity, "输入联系人电话", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (work.isBlank()) {
                Toast.makeText(this@ApplyActivity, "请选择职业", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (address.isBlank()) {
                Toast.makeText(this@ApplyActivity, "请输入详细地址", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (apply_photo.isBlank()) {
                Toast.makeText(this@ApplyActivity, "身份认证图片不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // province2 is set only by the wheel picker, so an untouched region field blocks
            // submission.
            if (province2.isBlank()) {
                Toast.makeText(this@ApplyActivity, "请选择地址", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("contact_name",name)
            params.put("contact_mobile",phone)
            params.put("apply_photo",apply_photo)
            params.put("work",work)
            params.put("province",province2)
            params.put("city",city2)
            params.put("district",district2)
            params.put("address",address)
            mPresenter.getData("/Api/Rider/apply_rider",params)


        }
    }


    /**
     * listpath holds the remote object keys and imagepath the local files, index-aligned. View
     * work is wrapped in runOnUiThread because the OSS callbacks may run off the main thread.
     */
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String?>) {
        OSSOperUtils2.newInstance(this@ApplyActivity)
                .putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
                    override fun onSuccess() {
                        dialogsc?.dismiss()
                        runOnUiThread {
                            // Each key overwrites apply_photo, so with several files the last URL
                            // is the one submitted.
                            for (item in listpath) {
                                val url = "http://oss-bucket.example/$item"
                                XImage.loadImage(iamge, url, 1)
                                apply_photo = url
                            }
                        }
                    }

                    override fun onFailure() {
                        runOnUiThread { Toast.makeText(this@ApplyActivity, "上传失败", Toast.LENGTH_SHORT).show() }
                        dialogsc?.dismiss()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks are ignored, and only request code 188 is handled.
        if (resultCode == Activity.RESULT_OK) {
            val list: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                188 -> {
                    dialogsc?.show()
                    val listpath = ArrayList<String>()
                    val imagepath = ArrayList<String?>()
                    val size = list.size
                    for (i in 0 until size) {
                        // Only compressed items are uploaded, so the two lists stay aligned even
                        // when some picks are skipped.
                        if (list[i].isCompressed) {
                            val cutpath = list[i].compressPath
                            // Keeps the extension together with its dot, for example ".jpg".
                            val endName = cutpath?.substring(cutpath.lastIndexOf("."))
                            // The millisecond time and the loop index are joined with no
                            // separator: time 1234, index 1 and ".png" give "uploads/12341.png".
                            listpath.add("uploads/" + System.currentTimeMillis() + i + endName)
                            imagepath.add(cutpath)
                        }
                    }
                    updateImage(listpath, imagepath)
                }
            }
        }
    }


    private fun getImage() {
        // request emits a single boolean, true only when every permission in the array is granted.
        val permissions = RxPermissions(this)
        permissions
                .request(*permission)
                .subscribe { granted ->
                    if (granted) {
                        hideKeyboard(this)
                        XImage.getImage(1, this@ApplyActivity)
                    } else {
                        Toast.makeText(this@ApplyActivity, "请开启权限", Toast.LENGTH_SHORT).show()
                    }
                }
    }


    override fun layoutId(): Int {
        return R.layout.activity_apply
    }

    /**
     * 三级联动
     */
    var mCityPickerView = CityPickerView()
    /**
     * The picker is initialised once here, and each tap on adr rebuilds its config before showing
     * it.
     */
    override fun start() {
        mCityPickerView.init(this)
        val wheelType = CityConfig.WheelType.PRO_CITY_DIS
        adr.onClick {
            wheel(wheelType)
        }
    }


    /**
     * Builds a three-level picker with seven visible rows and the custom item layout, then
     * registers the selection listener before showing it.
     */
    private fun wheel(mWheelType: CityConfig.WheelType) {
        val config = CityConfig.Builder()
                .title("选择省市").titleTextSize(20)
                .titleTextColor("#333333").titleBackgroundColor("#ffffff").confirTextColor("#004CBC").confirmText("确定").confirmTextSize(16)
                .cancelTextColor("#C5C9D5").cancelText("取消").cancelTextSize(16)
                .setCityWheelType(mWheelType)
                .visibleItemsCount(7)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv).setLineColor("#858A9D").setLineHeigh(3).setShowGAT(true).build()
        mCityPickerView.setConfig(config)
        mCityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {

            // Stores the three names for the commit handler and shows them joined with no
            // separator.
            override fun onSelected(province: ProvinceBean, city: CityBean, district: DistrictBean) {
                province2 = province.name
                city2 = city.name
                district2 = district.name
                adr2.text = province2 + city2 + district2

            }

            override fun onCancel() {
            }
        })
        mCityPickerView.showCityPicker()
    }

    /**
     * Detaches after the base class cleans up, so later presenter callbacks no longer reach this
     * view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
